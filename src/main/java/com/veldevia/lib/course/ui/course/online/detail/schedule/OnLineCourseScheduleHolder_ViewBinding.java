/*
 * Connects the row holder's three view fields to the inflated row and sends taps on the click item
 * to onItemClick. unbind undoes both and throws if it is called twice.
 */
package com.veldevia.lib.course.ui.course.online.detail.schedule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldevia.lib.course.R;

public class OnLineCourseScheduleHolder_ViewBinding implements Unbinder {
  private OnLineCourseScheduleHolder target;

  private View clickItemView;

  @UiThread
  public OnLineCourseScheduleHolder_ViewBinding(final OnLineCourseScheduleHolder target,
      View source) {
    this.target = target;

    target.mScheduleTitle = Utils.findRequiredViewAsType(source, R.id.schedule_title, "field 'mScheduleTitle'", TextView.class);
    target.mScheduleTime = Utils.findRequiredViewAsType(source, R.id.schedule_time, "field 'mScheduleTime'", TextView.class);
    // The clickable view is also kept in its own field, so unbind can still remove the listener
    // after the holder's field has been set to null.
    View view = Utils.findRequiredView(source, R.id.click_item, "field 'mClickItem' and method 'onItemClick'");
    target.mClickItem = view;
    clickItemView = view;
    // DebouncingOnClickListener ignores a tap that comes too soon after the one before, so quick
    // repeated taps do not run the login and auth checks or start the request several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OnLineCourseScheduleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScheduleTitle = null;
    target.mScheduleTime = null;
    target.mClickItem = null;

    // Removing the listener stops it from keeping the holder reachable and from calling
    // onItemClick after unbind.
    clickItemView.setOnClickListener(null);
    clickItemView = null;
  }
}
