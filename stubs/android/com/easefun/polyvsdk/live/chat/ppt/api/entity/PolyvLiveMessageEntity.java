package com.easefun.polyvsdk.live.chat.ppt.api.entity;

/**
 * Stand-in for the Polyv SDK's live channel information (a closed vendor SDK, not on Maven
 * Central): the channel it is about.
 */
public class PolyvLiveMessageEntity {
    private final String channelId;

    public PolyvLiveMessageEntity(String channelId) {
        this.channelId = channelId;
    }
}
