package com.easefun.polyvsdk.live.chat.ppt.api;

import com.easefun.polyvsdk.live.chat.ppt.api.entity.PolyvLiveMessageEntity;
import com.easefun.polyvsdk.live.chat.ppt.api.listener.PolyvLiveMessageListener;

/**
 * Stand-in for the Polyv SDK's live-type query (a closed vendor SDK, not on Maven Central). The live
 * service is not rebuilt, so no channel has slides: it answers "plain live" for the channel, on a
 * worker thread as a network answer would come.
 */
public class PolyvLiveMessage {
    public void getLiveType(final String channelId, final PolyvLiveMessageListener listener) {
        new Thread(() -> listener.success(false, new PolyvLiveMessageEntity(channelId))).start();
    }
}
