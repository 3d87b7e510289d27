/*
 * On a finger lift while the list is idle and no child lies under the touch point, calls the
 * listener and consumes the event. Every other event gets RecyclerView's usual handling.
 */
package com.veldevia.app.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * RecyclerView that tells its OnNoChildClickListener when a tap lands on its empty part, below or
 * between the rows.
 */
public class TouchOutRecyclerView extends RecyclerView {

    public interface OnNoChildClickListener {
        void onNoChildClick();
    }

    private OnNoChildClickListener mListener;

    public TouchOutRecyclerView(Context context) {
        super(context);
    }

    public TouchOutRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnNoChildClickListener(OnNoChildClickListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Only ACTION_UP counts, and only in SCROLL_STATE_IDLE, so a drag or fling that ends over
        // empty space does not fire the listener.
        if (e.getActionMasked() == MotionEvent.ACTION_UP && mListener != null
                && getScrollState() == SCROLL_STATE_IDLE && findChildViewUnder(e.getX(), e.getY()) == null) {
            mListener.onNoChildClick();
            // Returning true skips RecyclerView's own handling of this lift.
            return true;
        }
        return super.onTouchEvent(e);
    }
}
