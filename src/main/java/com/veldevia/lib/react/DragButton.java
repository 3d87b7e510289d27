/*
 * Moves the button with the finger by changing its translation, so its layout place stays the
 * same, and counts a lift without dragging as a click. onTouchEvent consumes every event and never
 * calls super, so touches reach only the listener given to setClickListener, not one set with
 * setOnClickListener.
 */
package com.veldevia.lib.react;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 可拖动的按钮（RN调试入口）：拖动时跟随手指，未拖动抬起时算作点击
 */
public class DragButton extends AppCompatButton {

    private OnClickListener mClickListener;
    /**
     * Raw screen coordinates, because coordinates relative to the view would shift as the view
     * itself moves.
     */
    private float mLastX, mLastY;
    private boolean mDragged;
    private final int mTouchSlop;

    public DragButton(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setClickListener(OnClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                mDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mLastX;
                float dy = event.getRawY() - mLastY;
                // The slop is measured from the down point, since mLastX and mLastY change only
                // once a move is applied; e.g. with a slop of 8 px, moves of 3 then 6 px start the
                // drag on the second move and jump 9 px. After that the slop test no longer
                // applies, so every small move follows the finger.
                if (mDragged || Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop) {
                    mDragged = true;
                    setTranslationX(getTranslationX() + dx);
                    setTranslationY(getTranslationY() + dy);
                    mLastX = event.getRawX();
                    mLastY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!mDragged && mClickListener != null) {
                    mClickListener.onClick(this);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
