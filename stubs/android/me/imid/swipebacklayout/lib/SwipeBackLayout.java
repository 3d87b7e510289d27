package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for SwipeBackLayout (the fork is served by no registry): wraps an activity's content,
 * lets a drag from the left edge slide it out, and finishes the activity once it is slid past a
 * third of the width.
 */
public class SwipeBackLayout extends FrameLayout {

    private Activity mActivity;
    private boolean mEnable = true;
    private final int mEdgeSize;
    private final int mTouchSlop;
    private float mDownX;
    private boolean mDragging;
    private boolean mFinishing;

    public SwipeBackLayout(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mEdgeSize = (int) (20 * density + 0.5f);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Moves the decor view's content into this layout. */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : this;
    }

    /** Slides the content out to the right, then finishes the activity. */
    public void scrollToFinishActivity() {
        if (mFinishing) {
            return;
        }
        mFinishing = true;
        content().animate().translationX(getWidth()).setDuration(200)
                .withEndAction(this::finishActivity).start();
    }

    private void finishActivity() {
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
            mActivity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mEnable || mFinishing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDownX <= mEdgeSize && ev.getX() - mDownX > mTouchSlop) {
                    mDragging = true;
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }
        float dx = Math.max(0, ev.getX() - mDownX);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content().setTranslationX(dx);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // Only the distance decides the outcome here: a release short of a third of the
                // width slides back however fast the drag was, and no shadow is drawn while
                // dragging, whereas the library's layout also finishes on a rightward fling.
                if (dx > getWidth() / 3f) {
                    scrollToFinishActivity();
                } else {
                    content().animate().translationX(0).setDuration(200).start();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
