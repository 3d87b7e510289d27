package com.easefun.polyvsdk.live.video.listener;

/**
 * Stand-in for the Polyv SDK's IPolyvLiveOnErrorListener (a closed vendor SDK, not on Maven Central): the live player failed.
 */
public interface IPolyvLiveOnErrorListener {
    void onError();
}
