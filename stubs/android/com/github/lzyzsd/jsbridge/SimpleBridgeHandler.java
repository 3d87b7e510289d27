package com.github.lzyzsd.jsbridge;

import android.util.Log;

/**
 * Stand-in for the JsBridge fork (served by no registry): the handler base the project extends;
 * it logs the call, subclasses do the work after super.
 */
public class SimpleBridgeHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        Log.d("JsBridge", getClass().getName() + " <- " + data);
    }
}
