/*
 * Wires OnLineCourseDetailActivity's three tab layouts, two header layouts and two buttons from a
 * root view. Taps on the consult and discount buttons are routed to onConsultBtnClick and
 * onDiscountBtnClick through debounced listeners. The two button views are also kept here, so
 * unbind can detach their listeners after it clears the activity's fields. A null target marks the
 * binding as already spent.
 */
package com.veldevia.lib.course.ui.course.online.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldevia.lib.course.R;

public class OnLineCourseDetailActivity_ViewBinding implements Unbinder {
  private OnLineCourseDetailActivity target;

  private View view2131492962;

  private View view2131493019;

  @UiThread
  public OnLineCourseDetailActivity_ViewBinding(OnLineCourseDetailActivity target) {
    // The window's decor view is used as the search root, so the activity's layout must be set
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnLineCourseDetailActivity_ViewBinding(final OnLineCourseDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.courseDescTab = Utils.findRequiredViewAsType(source, R.id.course_desc_tab, "field 'courseDescTab'", RelativeLayout.class);
    target.courseScheduleTab = Utils.findRequiredViewAsType(source, R.id.course_schedule_tab, "field 'courseScheduleTab'", RelativeLayout.class);
    target.courseAuthorTab = Utils.findRequiredViewAsType(source, R.id.course_author_tab, "field 'courseAuthorTab'", RelativeLayout.class);
    target.detailHeader = Utils.findRequiredViewAsType(source, R.id.detail_header, "field 'detailHeader'", LinearLayout.class);
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", LinearLayout.class);
    // mConsultBtn and mDiscountBtn are plain View fields, so the view that was found is assigned
    // without a cast.
    view = Utils.findRequiredView(source, R.id.consult_btn, "field 'mConsultBtn' and method 'onConsultBtnClick'");
    target.mConsultBtn = view;
    view2131492962 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConsultBtnClick(p0);
      }
    });
    // The same debounced forwarding is used for the discount button, so a quick double tap reaches
    // onDiscountBtnClick only once.
    view = Utils.findRequiredView(source, R.id.discount_btn, "field 'mDiscountBtn' and method 'onDiscountBtnClick'");
    target.mDiscountBtn = view;
    view2131493019 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDiscountBtnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OnLineCourseDetailActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.courseDescTab = null;
    target.courseScheduleTab = null;
    target.courseAuthorTab = null;
    target.detailHeader = null;
    target.mHeader = null;
    target.mConsultBtn = null;
    target.mDiscountBtn = null;

    // Detaching the listeners drops their references to the activity, which the listeners hold
    // through the final target.
    view2131492962.setOnClickListener(null);
    view2131492962 = null;
    view2131493019.setOnClickListener(null);
    view2131493019 = null;
  }
}
