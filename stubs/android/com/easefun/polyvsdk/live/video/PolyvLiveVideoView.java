/*
 * Only the play-error and gesture click listeners are ever called; the buffering, aspect-ratio,
 * preload and buffering-indicator setters ignore what they are given, where the SDK's player
 * applies them, and a tap gives the gesture listener false for both flags.
 */
package com.easefun.polyvsdk.live.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.easefun.polyvsdk.live.chat.IPolyvLivePPTView;
import com.easefun.polyvsdk.live.video.listener.IPolyvLiveOnVideoPlayErrorListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnBufferingUpdateListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureClickListener;

/**
 * Stand-in for the Polyv SDK's live video view (a closed vendor SDK with native code, not on Maven
 * Central). The live service is not rebuilt, so no channel ever has a stream: playing a channel
 * keeps its ids and reports a play error, and the view never plays.
 */
public class PolyvLiveVideoView extends m {
    private String uid;
    private String cid;
    private boolean needGestureDetector;
    private IPolyvOnGestureClickListener gestureClickListener;
    private IPolyvLiveOnVideoPlayErrorListener playErrorListener;
    private IPolyvLivePPTView pptView;

    public PolyvLiveVideoView(Context context) {
        this(context, null);
    }

    public PolyvLiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (needGestureDetector && gestureClickListener != null) {
                gestureClickListener.callback(false, false);
            }
        });
    }

    public void setLivePlay(String uid, String cid, boolean isMute) {
        play(uid, cid);
    }

    public void setPPTLivePlay(String uid, String cid) {
        play(uid, cid);
    }

    private void play(String uid, String cid) {
        this.uid = uid;
        this.cid = cid;
        if (playErrorListener != null) {
            playErrorListener.onVideoPlayError(
                    new PolyvLivePlayErrorReason(PolyvLivePlayErrorReason.ErrorType.NO_LIVE_STREAM));
        }
    }

    public void resume() {
    }

    public void pause() {
    }

    public boolean isPlaying() {
        return false;
    }

    public void destroy() {
        uid = null;
        cid = null;
        pptView = null;
    }

    public void setPPTLiveDrawView(IPolyvLivePPTView view, boolean show) {
        pptView = view;
    }

    public void setOnGestureClickListener(IPolyvOnGestureClickListener listener) {
        gestureClickListener = listener;
    }

    public void setOnVideoPlayErrorListener(IPolyvLiveOnVideoPlayErrorListener listener) {
        playErrorListener = listener;
    }

    public void setOnBufferingUpdateListener(IPolyvOnBufferingUpdateListener2 listener) {
    }

    public void setAspectRatio(int aspectRatio) {
    }

    public void setOpenPreload(boolean open, int fastForwardSeconds) {
    }

    public void setNeedGestureDetector(boolean need) {
        needGestureDetector = need;
    }

    public void setPlayerBufferingIndicator(View view) {
    }
}
