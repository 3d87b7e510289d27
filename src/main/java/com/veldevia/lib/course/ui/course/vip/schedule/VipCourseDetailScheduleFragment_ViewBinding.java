/*
 * Binds the schedule fragment's recycler and three buttons from its root view, and routes clicks
 * on all three buttons to the fragment's single onClick handler, which must tell them apart by the
 * view passed in. The constructor fills the fragment's fields and keeps its own references to the
 * clickable views. unbind undoes this, clearing fields and listeners, and a second unbind throws.
 */
package com.veldevia.lib.course.ui.course.vip.schedule;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldevia.lib.course.R;

public final class VipCourseDetailScheduleFragment_ViewBinding implements Unbinder {
    private VipCourseDetailScheduleFragment target;

    /**
     * Held here as well as in the fragment's field, so unbind can still detach the listener after
     * the fragment's field has been nulled.
     */
    private View view7f0a013c;

    private View view7f0a013f;

    private View view7f0a0141;

    @UiThread
    public VipCourseDetailScheduleFragment_ViewBinding(final VipCourseDetailScheduleFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with the quoted description when the id is absent or the
        // view is not a RecyclerView.
        target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.course_get, "field 'mGetBtn' and method 'onClick'");
        target.mGetBtn = view;
        view7f0a013c = view;
        // ButterKnife's debouncing listener ignores rapid repeat clicks, so a double tap reaches
        // onClick once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = Utils.findRequiredView(source, R.id.course_pc, "field 'mPcBtn' and method 'onClick'");
        target.mPcBtn = view;
        view7f0a013f = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = Utils.findRequiredView(source, R.id.course_cache, "field 'mCacheBtn' and method 'onClick'");
        target.mCacheBtn = view;
        view7f0a0141 = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
    }

    @Override
    public void unbind() {
        VipCourseDetailScheduleFragment target = this.target;
        // Guards against a second unbind; target is cleared before the listeners are removed, so
        // the binding counts as cleared from this point on.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mRecycler = null;
        target.mGetBtn = null;
        target.mPcBtn = null;
        target.mCacheBtn = null;
        view7f0a013c.setOnClickListener(null);
        view7f0a013c = null;
        view7f0a013f.setOnClickListener(null);
        view7f0a013f = null;
        view7f0a0141.setOnClickListener(null);
        view7f0a0141 = null;
    }
}
