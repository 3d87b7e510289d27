/*
 * View pager that advances one page on each tick of a timer and stops while it is touched. A
 * TimerIntervalUtil built with PERIOD for both time arguments sends MSG_SLIDE to a Handler. The
 * handler moves to the next item, unless the host activity is finishing, which cancels the timer,
 * or paused. Attaching to a window starts sliding if an adapter with pages is set, and detaching
 * cancels it. Touch down stops the timer, while up or cancel restarts it. The host context must be
 * a BaseActivity that is also an AppCompatActivity.
 */
package com.veldevia.base.banner;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.veldevia.base.ui.BaseActivity;
import com.veldevia.base.util.TimerIntervalUtil;
import com.veldevia.lib.util.LogUtil;

import java.lang.reflect.Field;

public class BannerViewPager extends ViewPager {

    private static final int MSG_SLIDE = 1;
    private static final int PERIOD = 3000;

    TimerIntervalUtil mTimerIntervalUtil;
    private IBannerItemListener bannerClickListener;
    BannerAdapter adapter = null;

    boolean running;

    /**
     * A no-argument Handler binds to the looper of the thread that builds the view, so
     * handleMessage runs on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (getContext() != null) {
                // The context is cast to Activity and then to BaseActivity; any other context type
                // throws ClassCastException here.
                if (((Activity) getContext()).isFinishing()) {
                    cancelAutoSlide();
                    return;
                }

                // A paused host skips this tick but keeps the timer running, so sliding resumes on
                // a later tick.
                if (((BaseActivity) getContext()).isPaused()) {
                    return;
                }
            }
            if (msg.what == MSG_SLIDE) {
                scrollToLeft();
            }
        }
    };


    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTimerIntervalUtil = new TimerIntervalUtil(PERIOD, PERIOD, () -> {
            handler.sendEmptyMessage(MSG_SLIDE);
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // Clears ViewPager's private mFirstLayout field by reflection on each attach; if the
            // field cannot be found the error is printed and attaching continues.
            Field mLayoutField = ViewPager.class.getDeclaredField("mFirstLayout");
            mLayoutField.setAccessible(true);
            mLayoutField.set(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (getAdapter() != null && getAdapter().getCount() > 0) {
            startAutoSlide();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // super.onDetachedFromWindow runs only when the activity is finishing; otherwise
        // ViewPager's own detach handling is skipped and only the timer is stopped.
        if (((AppCompatActivity) getContext()).isFinishing()) {
            LogUtil.d("super.onDetachedFromWindow()");
            super.onDetachedFromWindow();
        }
        cancelAutoSlide();
    }

    public void scrollToLeft() {
        // Adds one to the current index; with the banner adapter's huge count this keeps moving
        // forward.
        setCurrentItem(getCurrentItem() + 1);
    }

    public void cancelAutoSlide() {
        mTimerIntervalUtil.cancelTask();
    }

    public void startAutoSlide() {
        mTimerIntervalUtil.startTask();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // ACTION_DOWN stops auto-slide during a drag, and UP or CANCEL restart it. The event is
        // always passed on to the pager afterwards.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelAutoSlide();
                break;
            case MotionEvent.ACTION_UP:
                startAutoSlide();
                break;
            case MotionEvent.ACTION_CANCEL:
                startAutoSlide();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // An adapter other than a BannerAdapter makes this cast throw after the pager has already
        // taken it.
        this.adapter = (BannerAdapter) adapter;
    }

    public void setAdapter(PagerAdapter adapter, int item) {
        super.setAdapter(adapter);
        this.adapter = (BannerAdapter) adapter;
        // The item is set without smooth scrolling, right after the adapter is attached.
        setCurrentItem(item, false);
    }

    public void setBannerClickListener(IBannerItemListener bannerClickListener) {
        this.bannerClickListener = bannerClickListener;
    }
}
