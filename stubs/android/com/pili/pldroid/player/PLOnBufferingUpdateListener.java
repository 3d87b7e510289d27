package com.pili.pldroid.player;

/**
 * Stand-in for PLDroidPlayer's PLOnBufferingUpdateListener (a closed vendor SDK, not on Maven Central).
 */
public interface PLOnBufferingUpdateListener {
    void onBufferingUpdate(int percent);
}
