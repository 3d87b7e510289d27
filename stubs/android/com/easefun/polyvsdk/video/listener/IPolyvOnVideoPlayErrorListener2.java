package com.easefun.polyvsdk.video.listener;

/**
 * Stand-in for the Polyv SDK's IPolyvOnVideoPlayErrorListener2 (a closed vendor SDK, not on Maven Central): the video can't be played.
 */
public interface IPolyvOnVideoPlayErrorListener2 {
    boolean onVideoPlayError(int errorReason);
}
