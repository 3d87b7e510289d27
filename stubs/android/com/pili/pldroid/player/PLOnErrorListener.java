package com.pili.pldroid.player;

/**
 * Stand-in for PLDroidPlayer's PLOnErrorListener (a closed vendor SDK, not on Maven Central).
 */
public interface PLOnErrorListener {
    boolean onError(int errorCode);
}
