package com.easefun.polyvsdk.live;

/**
 * Stand-in for the Polyv SDK's live picture sizes (a closed vendor SDK, not on Maven Central).
 */
public final class PolyvLivePlayerScreenSize {
    public static final int AR_ASPECT_FILL_PARENT = 1;

    private PolyvLivePlayerScreenSize() {
    }
}
