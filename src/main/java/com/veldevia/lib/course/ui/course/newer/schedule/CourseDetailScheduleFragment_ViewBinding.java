/*
 * Attaches the schedule fragment's recycler, cache button and scroll container from a given root
 * view, and nulls those fields on unbind. The class is final and sets no listeners, so unbind has
 * only fields to clear.
 */
package com.veldevia.lib.course.ui.course.newer.schedule;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldevia.lib.course.R;

public final class CourseDetailScheduleFragment_ViewBinding implements Unbinder {
  private CourseDetailScheduleFragment target;

  @UiThread
  public CourseDetailScheduleFragment_ViewBinding(CourseDetailScheduleFragment target,
      View source) {
    this.target = target;

    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    // The cache button is looked up as a plain View, with no type cast.
    target.mCacheBtn = Utils.findRequiredView(source, R.id.course_cache, "field 'mCacheBtn'");
    target.mScroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'mScroll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CourseDetailScheduleFragment target = this.target;
    // Calling unbind twice throws IllegalStateException, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
    target.mCacheBtn = null;
    target.mScroll = null;
  }
}
