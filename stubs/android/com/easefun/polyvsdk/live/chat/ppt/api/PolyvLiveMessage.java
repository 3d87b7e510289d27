package com.easefun.polyvsdk.live.chat.ppt.api;

import com.easefun.polyvsdk.live.chat.ppt.api.entity.PolyvLiveMessageEntity;
import com.easefun.polyvsdk.live.chat.ppt.api.listener.PolyvLiveMessageListener;

/**
 * Stand-in for the Polyv SDK's live-type query (a closed vendor SDK, not on Maven Central). The live
 * service is not rebuilt, so the channel's kind is read from its id: a channel whose id names slides
 * ("ppt" in it) is a slides (PPT) live, any other a plain live. It answers on a worker thread as a
 * network answer would come.
 */
public class PolyvLiveMessage {
    public void getLiveType(final String channelId, final PolyvLiveMessageListener listener) {
        final boolean slides = channelId != null && channelId.toLowerCase().contains("ppt");
        new Thread(() -> listener.success(slides, new PolyvLiveMessageEntity(channelId))).start();
    }
}
