package com.pili.pldroid.player;

/**
 * Stand-in for PLDroidPlayer's PLOnCompletionListener (a closed vendor SDK, not on Maven Central).
 */
public interface PLOnCompletionListener {
    void onCompletion();
}
