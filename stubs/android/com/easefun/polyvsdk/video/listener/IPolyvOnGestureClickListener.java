package com.easefun.polyvsdk.video.listener;

/**
 * Stand-in for the Polyv SDK's IPolyvOnGestureClickListener (a closed vendor SDK, not on Maven Central): a single tap on the video.
 */
public interface IPolyvOnGestureClickListener {
    void callback(boolean start, boolean end);
}
