package com.easefun.polyvsdk;

/**
 * Stand-in for the Polyv SDK's video-information lookup (a closed vendor SDK, not on Maven
 * Central). The video service is not rebuilt, so no vid's information can be loaded: null.
 */
public final class PolyvSDKUtil {
    private PolyvSDKUtil() {
    }

    public static Video loadVideoJSON2Video(String vid) {
        return null;
    }
}
