/*
 * Adds one optional listener to the load-more recycler that receives the vertical scroll position.
 * init registers a scroll callback with the base class, and that callback forwards each scrollY to
 * the OnScrollChangedCallback that was set last. Down, up and cancel motion events are ignored.
 */
package com.veldevia.lib.course.ui.course.online.detail.weight;

import android.content.Context;
import android.util.AttributeSet;

import com.veldevia.base.widget.ObservableScrollViewCallbacks;
import com.veldevia.base.widget.ScrollState;
import com.veldevia.base.widget.pull.LoadMoreRecyclerView;

public class MyObservableRecyclerView extends LoadMoreRecyclerView {

    private OnScrollChangedCallback mOnScrollChangedCallback;

    public MyObservableRecyclerView(Context context) {
        super(context);
        init();
    }

    public MyObservableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public void init() {
        super.init();

        addScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                // With no callback set, scroll events are dropped. The field is read on every
                // event, so the callback can be set any time after construction.
                if (mOnScrollChangedCallback != null) {
                    mOnScrollChangedCallback.onScroll(scrollY);
                }
            }

            @Override
            public void onDownMotionEvent() {

            }

            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {
            }
        });

    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        mOnScrollChangedCallback = callback;
    }
}
