package com.pili.pldroid.player;

/**
 * Stand-in for PLDroidPlayer's PLOnInfoListener (a closed vendor SDK, not on Maven Central).
 */
public interface PLOnInfoListener {
    void onInfo(int what, int extra);
}
