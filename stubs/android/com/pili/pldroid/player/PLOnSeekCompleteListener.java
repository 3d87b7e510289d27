package com.pili.pldroid.player;

/**
 * Stand-in for PLDroidPlayer's PLOnSeekCompleteListener (a closed vendor SDK, not on Maven Central).
 */
public interface PLOnSeekCompleteListener {
    void onSeekComplete();
}
