/*
 * Derives the keyboard height on each global layout as the root view's height minus the bottom of
 * the visible window frame, then passes it to checkKeyboard. checkKeyboard compares it with the
 * stored open state and height, so listeners hear only of an opening, a height change while open,
 * or a close, not of every layout. The layout listener is added on attach and removed on detach,
 * so nothing is reported while detached.
 */
package com.veldevia.base.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Root layout that watches the window's visible height and tells its listeners when the soft
 * keyboard opens (with its height) and when it closes.
 */
public class SoftKeyboardSizeWatchLayout extends RelativeLayout {

    public interface OnResizeListener {
        void OnSoftPop(int height);

        void OnSoftClose();
    }

    private final List<OnResizeListener> mListeners = new ArrayList<>();
    private final Rect mRect = new Rect();
    private int mKeyboardHeight;
    private boolean mOpen;

    /**
     * For example, a root height of 1920 with a visible bottom of 1100 gives 820, above 1920 / 6 =
     * 320, so it is reported; a bottom of 1800 gives 120 and is reported as 0.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = () -> {
        getWindowVisibleDisplayFrame(mRect);
        int screenHeight = getRootView().getHeight();
        int keyboard = screenHeight - mRect.bottom;
        // less than a sixth of the screen is a navigation bar, not a keyboard
        checkKeyboard(keyboard > screenHeight / 6 ? keyboard : 0);
    };

    public SoftKeyboardSizeWatchLayout(Context context) {
        super(context);
    }

    public SoftKeyboardSizeWatchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnResizeListener(OnResizeListener listener) {
        mListeners.add(listener);
    }

    void checkKeyboard(int keyboardHeight) {
        // Repeated layouts with the same height send nothing; a new height while open sends
        // OnSoftPop again with that height.
        if (keyboardHeight > 0 && (!mOpen || keyboardHeight != mKeyboardHeight)) {
            mOpen = true;
            mKeyboardHeight = keyboardHeight;
            // Listeners are called on a copy, so one that adds a listener during the callback
            // doesn't break the loop.
            for (OnResizeListener listener : new ArrayList<>(mListeners)) {
                listener.OnSoftPop(keyboardHeight);
            }
        } else if (keyboardHeight == 0 && mOpen) {
            mOpen = false;
            for (OnResizeListener listener : new ArrayList<>(mListeners)) {
                listener.OnSoftClose();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        super.onDetachedFromWindow();
    }
}
