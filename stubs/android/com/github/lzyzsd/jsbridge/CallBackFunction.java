package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for the JsBridge fork (served by no registry): the answer to one bridge message.
 */
public interface CallBackFunction {

    void onCallBack(String data);
}
