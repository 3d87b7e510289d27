package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for the JsBridge fork (served by no registry): a native handler the page calls by name.
 */
public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
