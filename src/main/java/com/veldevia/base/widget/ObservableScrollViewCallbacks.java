package com.veldevia.base.widget;

/**
 * Scroll and touch events of a LoadMoreRecyclerView; scrollY is the list's whole scroll offset.
 */
public interface ObservableScrollViewCallbacks {

    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    void onDownMotionEvent();

    void onUpOrCancelMotionEvent(ScrollState scrollState);
}
