package com.youzan.androidsdk.basic;

/**
 * Stand-in for the YouZan shop SDK's set-up adapter (not on Maven Central): keeps the debug switch.
 */
public class YouzanBasicSDKAdapter {
    private boolean debug;

    public void isDebug(boolean debug) {
        this.debug = debug;
    }
}
