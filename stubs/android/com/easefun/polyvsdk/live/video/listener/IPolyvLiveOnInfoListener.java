package com.easefun.polyvsdk.live.video.listener;

/**
 * Stand-in for the Polyv SDK's IPolyvLiveOnInfoListener (a closed vendor SDK, not on Maven Central): an information code from the live player.
 */
public interface IPolyvLiveOnInfoListener {
    void onInfo(int what, int extra);
}
