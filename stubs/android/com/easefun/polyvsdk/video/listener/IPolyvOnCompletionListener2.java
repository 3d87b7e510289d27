package com.easefun.polyvsdk.video.listener;

/**
 * Stand-in for the Polyv SDK's IPolyvOnCompletionListener2 (a closed vendor SDK, not on Maven Central): the video played to its end.
 */
public interface IPolyvOnCompletionListener2 {
    void onCompletion();
}
