package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for the JsBridge fork (served by no registry): takes the messages the page sends with no
 * handler name, or to a name nothing registered, and answers with nothing.
 */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack(null);
        }
    }
}
