package com.easefun.polyvsdk.live.chat;

import com.easefun.polyvsdk.live.video.PolyvLiveVideoView;

/**
 * Stand-in for the Polyv SDK's slides view of a slides live show (a closed vendor SDK, not on Maven
 * Central); PolyvLivePPTView is the view that implements it.
 */
public interface IPolyvLivePPTView {
    interface OnLoadErrorListener {
        void onError(String message, int code);
    }

    void setVideoViewSwapToLayoutIndex(int[] indexes, int viewIndex);

    void setPPTViewDefaultIndex(int index, int viewIndex);

    void setLoadErrorListener(OnLoadErrorListener listener);

    void initParams(PolyvChatManager chatManager, PolyvLiveVideoView videoView);

    void setNextLive(String userId, String channelId, String nickName);

    void destroy();
}
