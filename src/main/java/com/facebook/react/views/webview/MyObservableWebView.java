/*
 * Wraps the React Native web view so a listener learns each scroll offset and the direction of
 * travel within one touch gesture. onTouchEvent marks where a drag starts and ends, and
 * onScrollChanged derives UP or DOWN from the change in offset. Both share mFirstScroll, mDragging
 * and mScrollState, and getScrollState exposes the last of these.
 */
package com.facebook.react.views.webview;

import android.view.MotionEvent;

import com.facebook.react.uimanager.ThemedReactContext;
import com.veldevia.base.widget.ObservableScrollViewCallbacks;
import com.veldevia.base.widget.ScrollState;

/**
 * RN的WebView，向外报告滑动方向（手指按下、滚动、抬起）
 */
public class MyObservableWebView extends ReactWebViewManager.ReactWebView {

    /**
     * Optional; every callback below is skipped while it is null.
     */
    private ObservableScrollViewCallbacks mCallbacks;
    private ScrollState mScrollState = ScrollState.STOP;
    private boolean mFirstScroll;
    private boolean mDragging;

    public MyObservableWebView(ThemedReactContext reactContext) {
        super(reactContext);
    }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
        mCallbacks = callbacks;
    }

    public ScrollState getScrollState() {
        return mScrollState;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // A growing offset means the content moved up: t 120 after oldt 100 gives UP, while an
        // equal offset keeps the last direction.
        if (t > oldt) {
            mScrollState = ScrollState.UP;
        } else if (t < oldt) {
            mScrollState = ScrollState.DOWN;
        }
        if (mCallbacks != null) {
            mCallbacks.onScrollChanged(t, mFirstScroll, mDragging);
        }
        // Cleared after the callback, so only the first scroll after ACTION_DOWN reports true.
        mFirstScroll = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mFirstScroll = true;
                mDragging = true;
                // Each gesture starts at STOP, so a tap with no scroll reports STOP on release.
                mScrollState = ScrollState.STOP;
                if (mCallbacks != null) {
                    mCallbacks.onDownMotionEvent();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mCallbacks != null) {
                    mCallbacks.onUpOrCancelMotionEvent(mScrollState);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
