package com.easefun.polyvsdk.video.listener;

/**
 * Stand-in for the Polyv SDK's IPolyvOnPreloadPlayListener (a closed vendor SDK, not on Maven Central): a preloaded video begins to play.
 */
public interface IPolyvOnPreloadPlayListener {
    void onPlay();
}
