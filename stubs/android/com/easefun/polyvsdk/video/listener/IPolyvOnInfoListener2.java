package com.easefun.polyvsdk.video.listener;

/**
 * Stand-in for the Polyv SDK's IPolyvOnInfoListener2 (a closed vendor SDK, not on Maven Central): an information code from the player.
 */
public interface IPolyvOnInfoListener2 {
    boolean onInfo(int what, int extra);
}
