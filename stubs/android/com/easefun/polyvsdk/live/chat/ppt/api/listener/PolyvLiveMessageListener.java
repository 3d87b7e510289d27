package com.easefun.polyvsdk.live.chat.ppt.api.listener;

import com.easefun.polyvsdk.live.chat.ppt.api.entity.PolyvLiveMessageEntity;

/**
 * Stand-in for the Polyv SDK's answer to a live-type query (a closed vendor SDK, not on Maven Central).
 */
public abstract class PolyvLiveMessageListener {
    public abstract void success(boolean isPPTLive, PolyvLiveMessageEntity entity);

    public abstract void fail(String failTips, int code);
}
