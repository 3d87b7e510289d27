package com.easefun.polyvsdk.video.listener;

/**
 * Stand-in for the Polyv SDK's IPolyvOnVideoStatusListener (a closed vendor SDK, not on Maven Central): the video's play state changed (1 playing, 2 paused, 3 ended).
 */
public interface IPolyvOnVideoStatusListener {
    void onStatus(int status);
}
