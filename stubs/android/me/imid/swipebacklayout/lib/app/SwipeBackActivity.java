package me.imid.swipebacklayout.lib.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

/**
 * Stand-in for the SwipeBackLayout fork's SwipeBackActivity (served by no registry): an
 * AppCompatActivity whose content can be swiped back from the left edge while enabled.
 */
public class SwipeBackActivity extends AppCompatActivity {

    private SwipeBackLayout mSwipeBackLayout;
    private boolean mSwipeBackEnable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSwipeBackLayout = new SwipeBackLayout(this);
    }

    /** Attached before the fragments start, so that a fragment may take the layout as its container. */
    @Override
    protected void onStart() {
        if (mSwipeBackLayout.getParent() == null) {
            mSwipeBackLayout.attachToActivity(this);
            mSwipeBackLayout.setEnableGesture(mSwipeBackEnable);
        }
        super.onStart();
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackEnable = enable;
        if (mSwipeBackLayout != null) {
            mSwipeBackLayout.setEnableGesture(enable);
        }
    }

    public boolean getSwipeBackEnable() {
        return mSwipeBackEnable;
    }

    /** Slides the page out, then finishes it. */
    public void scrollToFinishActivity() {
        mSwipeBackLayout.scrollToFinishActivity();
    }
}
