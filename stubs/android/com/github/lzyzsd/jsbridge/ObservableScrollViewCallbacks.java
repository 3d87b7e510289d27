package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for the JsBridge fork (served by no registry): scroll and touch events of a
 * BridgeWebView.
 */
public interface ObservableScrollViewCallbacks {

    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    void onDownMotionEvent();

    void onUpOrCancelMotionEvent(ScrollState scrollState);
}
