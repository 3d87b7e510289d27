package com.veldevia.base.util.http;

import java.io.Serializable;

/**
 * The server's answer envelope itself, for calls whose callers read errno.
 */
public class CallBackResult implements Serializable {

    private int errno;
    private String errmsg;

    public int getErrno() {
        return errno;
    }
}
