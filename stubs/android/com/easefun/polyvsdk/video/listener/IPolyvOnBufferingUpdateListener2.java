package com.easefun.polyvsdk.video.listener;

/**
 * Stand-in for the Polyv SDK's IPolyvOnBufferingUpdateListener2 (a closed vendor SDK, not on Maven Central): how much of the video is buffered.
 */
public interface IPolyvOnBufferingUpdateListener2 {
    void onBufferingUpdate(int percent);
}
