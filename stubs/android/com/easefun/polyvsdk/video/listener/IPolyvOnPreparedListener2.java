package com.easefun.polyvsdk.video.listener;

/**
 * Stand-in for the Polyv SDK's IPolyvOnPreparedListener2 (a closed vendor SDK, not on Maven Central): the video is ready to play.
 */
public interface IPolyvOnPreparedListener2 {
    void onPrepared();
}
