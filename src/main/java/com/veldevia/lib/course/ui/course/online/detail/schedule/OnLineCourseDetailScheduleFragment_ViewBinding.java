/*
 * Binds the fragment's list field from the inflated layout and clears it again on unbind. The
 * constructor throws if the layout has no view with that id, or if the view is not a
 * MyObservableRecyclerView.
 */
package com.veldevia.lib.course.ui.course.online.detail.schedule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldevia.lib.course.R;
import com.veldevia.lib.course.ui.course.online.detail.weight.MyObservableRecyclerView;

public class OnLineCourseDetailScheduleFragment_ViewBinding implements Unbinder {
  private OnLineCourseDetailScheduleFragment target;

  @UiThread
  public OnLineCourseDetailScheduleFragment_ViewBinding(OnLineCourseDetailScheduleFragment target,
      View source) {
    this.target = target;

    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", MyObservableRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnLineCourseDetailScheduleFragment target = this.target;
    // A second unbind throws because the target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
  }
}
