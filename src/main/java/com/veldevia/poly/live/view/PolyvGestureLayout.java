package com.veldevia.poly.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.easefun.polyvsdk.live.video.PolyvLiveVideoView;

/**
 * The layout over the slides of a PPT live: a tap on it is a tap on the live video, so the
 * player's controls show and hide from anywhere on the slides.
 */
public class PolyvGestureLayout extends FrameLayout {
    private PolyvLiveVideoView mLiveVideoView;

    public PolyvGestureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (mLiveVideoView != null) {
                mLiveVideoView.performClick();
            }
        });
    }

    public void setPolyvLiveVideoView(PolyvLiveVideoView liveVideoView) {
        mLiveVideoView = liveVideoView;
    }
}
