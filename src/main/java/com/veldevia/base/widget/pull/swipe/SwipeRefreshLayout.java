package com.veldevia.base.widget.pull.swipe;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh layout of the list screens. The list bases look for it among the list's
 * parents to place the empty view and the back-to-top button beside it.
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
