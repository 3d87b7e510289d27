package com.easefun.polyvsdk.live.chat.playback.api.listener;

/**
 * Stand-in for the Polyv SDK's PolyvLive_StatusNorListener (a closed vendor SDK, not on Maven Central): the answer to a live-status query.
 */
public interface PolyvLive_StatusNorListener {
    void success(boolean isLiving, boolean isPPTLive);
    void fail(String failTips, int code);
}
