/*
 * Binds the thumbnail schedule row's image, title, subtitle and duration views and its click
 * target from the inflated row, forwarding debounced clicks on the target to onItemClick. unbind
 * clears all five holder fields and the listener, and a second call throws. @CallSuper requires
 * any overriding subclass to call this unbind.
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
import com.veldevia.lib.imageloader.SimpleImageView;

public class VipCourseScheduleZhikuHolder_ViewBinding implements Unbinder {
    private VipCourseScheduleZhikuHolder target;

    /**
     * Own reference to the click target, so unbind can remove the listener after nulling the
     * holder's field.
     */
    private View view7f0a0084;

    @UiThread
    public VipCourseScheduleZhikuHolder_ViewBinding(final VipCourseScheduleZhikuHolder target, View source) {
        this.target = target;

        View view;
        // Fails with the quoted field name when the id is missing or the view is not a
        // SimpleImageView.
        target.mVideoImg = Utils.findRequiredViewAsType(source, R.id.video_img, "field 'mVideoImg'", SimpleImageView.class);
        target.mScheduleTitle = Utils.findRequiredViewAsType(source, R.id.schedule_title, "field 'mScheduleTitle'", TextView.class);
        target.mScheduleSubTitle = Utils.findRequiredViewAsType(source, R.id.schedule_sub_title, "field 'mScheduleSubTitle'", TextView.class);
        target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
        // The same view becomes the mClickItem field and the owner of the click listener.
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
        VipCourseScheduleZhikuHolder target = this.target;
        // The target is nulled before anything else is cleared, so a repeat unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mVideoImg = null;
        target.mScheduleTitle = null;
        target.mScheduleSubTitle = null;
        target.mTvDuration = null;
        target.mClickItem = null;
        view7f0a0084.setOnClickListener(null);
        view7f0a0084 = null;
    }
}
