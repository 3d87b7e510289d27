package com.veldevia.base.rx;

/**
 * An error answer of the server (its errno and errmsg) or a failed request, as SubscriberCallBack
 * hands it to onError(ResultException).
 */
public class ResultException extends RuntimeException {

    private final int errCode;

    public ResultException(int errCode, String msg) {
        super(msg);
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}
