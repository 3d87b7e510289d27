package com.easefun.polyvsdk.live.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.easefun.polyvsdk.live.video.listener.IPolyvLiveOnErrorListener;
import com.easefun.polyvsdk.live.video.listener.IPolyvLiveOnInfoListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnCompletionListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreparedListener2;

/**
 * Stand-in for the Polyv SDK's base of the live video view (a closed vendor SDK, not on Maven
 * Central; the code casts to it under this short name): the player listeners it keeps.
 */
public abstract class m extends FrameLayout {
    IPolyvOnPreparedListener2 preparedListener;
    IPolyvLiveOnInfoListener infoListener;
    IPolyvOnCompletionListener2 completionListener;
    IPolyvLiveOnErrorListener errorListener;

    public m(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreparedListener(IPolyvOnPreparedListener2 listener) {
        preparedListener = listener;
    }

    public void setOnInfoListener(IPolyvLiveOnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnCompletionListener(IPolyvOnCompletionListener2 listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(IPolyvLiveOnErrorListener listener) {
        errorListener = listener;
    }
}
