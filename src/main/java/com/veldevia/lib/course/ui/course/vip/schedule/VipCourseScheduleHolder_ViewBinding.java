/*
 * Binds the plain schedule row's two text views and click target from the inflated row, and
 * forwards debounced clicks on the target to onItemClick. unbind clears the holder's fields and
 * the listener, and a second call throws. @CallSuper requires any subclass that overrides unbind
 * to call this one.
 */
package com.veldevia.lib.course.ui.course.vip.schedule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldevia.lib.course.R;

public class VipCourseScheduleHolder_ViewBinding implements Unbinder {
    private VipCourseScheduleHolder target;

    /**
     * Kept here so the listener can still be removed after the holder's field is nulled.
     */
    private View view7f0a0084;

    @UiThread
    public VipCourseScheduleHolder_ViewBinding(final VipCourseScheduleHolder target, View source) {
        this.target = target;

        View view;
        // A missing id, or a view that is not a TextView, fails here with the quoted field name.
        target.mScheduleTitle = Utils.findRequiredViewAsType(source, R.id.schedule_title, "field 'mScheduleTitle'", TextView.class);
        target.mScheduleSubTitle = Utils.findRequiredViewAsType(source, R.id.schedule_sub_title, "field 'mScheduleSubTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.click_item, "field 'mClickItem' and method 'onItemClick'");
        target.mClickItem = view;
        view7f0a0084 = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onItemClick(p0);
                    }
                });
    }

    @CallSuper
    @Override
    public void unbind() {
        VipCourseScheduleHolder target = this.target;
        // The target is cleared before the listener, so any later call hits this guard.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mScheduleTitle = null;
        target.mScheduleSubTitle = null;
        target.mClickItem = null;
        view7f0a0084.setOnClickListener(null);
        view7f0a0084 = null;
    }
}
