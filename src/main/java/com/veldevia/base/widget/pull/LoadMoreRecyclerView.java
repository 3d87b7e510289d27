/*
 * Tracks scroll direction, the first scroll after a touch and whether a finger is down, and passes
 * them to every registered callback on each scroll. Only scrolls with a positive dy check for a
 * next page. The load fires when the adapter's last row is a footer and that row is visible.
 * mLoadingMore is set before onLoadMore is called and stays set until the caller clears it, so one
 * footer sighting asks for one page.
 */
package com.veldevia.base.widget.pull;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.veldevia.base.ui.BaseLoadMoreAdapter;
import com.veldevia.base.widget.ObservableScrollViewCallbacks;
import com.veldevia.base.widget.ScrollState;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView that asks its ILoadListener for the next page when the list is scrolled down to a
 * shown load-more footer (BaseLoadMoreAdapter), once until setLoadingMore(false), and reports its
 * scrolling to ObservableScrollViewCallbacks.
 */
public class LoadMoreRecyclerView extends RecyclerView {

    public interface ILoadListener {
        void onLoadMore();
    }

    private ILoadListener mLoadListener;
    /**
     * Set here when a load starts; only setLoadingMore(false) clears it again.
     */
    private boolean mLoadingMore;
    private final List<ObservableScrollViewCallbacks> mCallbacks = new ArrayList<>();
    private ScrollState mScrollState = ScrollState.STOP;
    /**
     * True from ACTION_DOWN until the next onScrolled, so only the first scroll of a gesture is
     * marked.
     */
    private boolean mFirstScroll;
    private boolean mDragging;

    public LoadMoreRecyclerView(Context context) {
        super(context);
        addOnScrollListener(mScrollListener);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(mScrollListener);
    }

    /**
     * Set-up hook for subclasses, which call it from their own constructors.
     */
    public void init() {
    }

    public void setLoadListener(ILoadListener loadListener) {
        mLoadListener = loadListener;
    }

    /**
     * Callers must pass false once the page has arrived or failed; otherwise onLoadMore is never
     * called again.
     */
    public void setLoadingMore(boolean loadingMore) {
        mLoadingMore = loadingMore;
    }

    public void addScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
        mCallbacks.add(callbacks);
    }

    private final OnScrollListener mScrollListener = new OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // A positive dy means the content moved up. A dy of 0 keeps the previous direction,
            // which is then reported on touch up.
            if (dy > 0) {
                mScrollState = ScrollState.UP;
            } else if (dy < 0) {
                mScrollState = ScrollState.DOWN;
            }
            // The whole offset of the list from its top, not this scroll's delta.
            int scrollY = computeVerticalScrollOffset();
            for (ObservableScrollViewCallbacks callbacks : mCallbacks) {
                callbacks.onScrollChanged(scrollY, mFirstScroll, mDragging);
            }
            mFirstScroll = false;
            if (dy > 0) {
                checkLoadMore();
            }
        }
    };

    private void checkLoadMore() {
        Adapter adapter = getAdapter();
        if (mLoadingMore || mLoadListener == null || adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        int last = adapter.getItemCount() - 1;
        // BaseLoadMoreAdapter gives the footer type only to the last row, and only while there is
        // a next page, so no footer means nothing to load.
        if (adapter.getItemViewType(last) != BaseLoadMoreAdapter.TYPE_FOOTER) {
            return;
        }
        // For example, 20 rows plus a footer give last = 20; once position 20 is visible, the load
        // is marked and requested.
        if (lastVisiblePosition() >= last) {
            mLoadingMore = true;
            mLoadListener.onLoadMore();
        }
    }

    private int lastVisiblePosition() {
        LayoutManager manager = getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            int max = -1;
            // Each span reports its own last visible position and the largest is used, e.g. [18,
            // 20] gives 20; null lets the manager allocate the array.
            for (int position : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                max = Math.max(max, position);
            }
            return max;
        }
        // Other layout managers give -1, which never reaches last, so they never load more.
        return -1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // The gesture state is updated here, before the event goes on to the children, so
        // callbacks hear about down and up even when a child handles the touch.
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mFirstScroll = true;
                mDragging = true;
                for (ObservableScrollViewCallbacks callbacks : mCallbacks) {
                    callbacks.onDownMotionEvent();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                for (ObservableScrollViewCallbacks callbacks : mCallbacks) {
                    // Reports the direction of the last nonzero scroll, which may come from an
                    // earlier gesture.
                    callbacks.onUpOrCancelMotionEvent(mScrollState);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(e);
    }
}
