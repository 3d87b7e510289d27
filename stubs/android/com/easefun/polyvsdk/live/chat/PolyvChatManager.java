package com.easefun.polyvsdk.live.chat;

/**
 * Stand-in for the Polyv SDK's live chat connection (a closed vendor SDK, not on Maven Central): the
 * chat service is not rebuilt. It keeps the account and the logged-in viewer until disconnect; no
 * message arrives.
 */
public class PolyvChatManager {
    private static String appId;
    private static String appSecret;

    private String userId;
    private String channelId;
    private boolean pptLogin;

    public static void initConfig(String id, String secret) {
        appId = id;
        appSecret = secret;
    }

    public void login(String userId, String channelId, String nickName, String avatar) {
        this.userId = userId;
        this.channelId = channelId;
        pptLogin = false;
    }

    public void pptLogin(String userId, String channelId, String nickName, String avatar) {
        login(userId, channelId, nickName, avatar);
        pptLogin = true;
    }

    public void disconnect() {
        userId = null;
        channelId = null;
    }
}
