package com.easefun.polyvsdk.live.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.easefun.polyvsdk.live.video.PolyvLiveVideoView;

/**
 * Stand-in for the Polyv SDK's slides view (a closed vendor SDK, not on Maven Central): an empty
 * view. With no live service there are no slides, so asking for the next show reports a load error.
 */
public class PolyvLivePPTView extends FrameLayout implements IPolyvLivePPTView {
    private OnLoadErrorListener loadErrorListener;

    public PolyvLivePPTView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setVideoViewSwapToLayoutIndex(int[] indexes, int viewIndex) {
    }

    @Override
    public void setPPTViewDefaultIndex(int index, int viewIndex) {
    }

    @Override
    public void setLoadErrorListener(OnLoadErrorListener listener) {
        loadErrorListener = listener;
    }

    @Override
    public void initParams(PolyvChatManager chatManager, PolyvLiveVideoView videoView) {
    }

    @Override
    public void setNextLive(String userId, String channelId, String nickName) {
        if (loadErrorListener != null) {
            loadErrorListener.onError("no slides for channel " + channelId, -1);
        }
    }

    @Override
    public void destroy() {
        loadErrorListener = null;
    }
}
