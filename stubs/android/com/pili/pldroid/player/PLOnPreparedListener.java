package com.pili.pldroid.player;

/**
 * Stand-in for PLDroidPlayer's PLOnPreparedListener (a closed vendor SDK, not on Maven Central).
 */
public interface PLOnPreparedListener {
    void onPrepared(int preparedTime);
}
