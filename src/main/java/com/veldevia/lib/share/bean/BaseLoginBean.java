package com.veldevia.lib.share.bean;

/**
 * A WeChat or QQ answer, posted on EventBus: its outcome and, for a sign-in, the token JSON.
 */
public class BaseLoginBean {

    public enum ErrorCode {
        SUCCESS, CANCEL, FAIL
    }

    private final ErrorCode errorCode;
    private final String data;

    public BaseLoginBean(ErrorCode errorCode, String data) {
        this.errorCode = errorCode;
        this.data = data;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public String getData() {
        return data;
    }
}
