/*
 * Connects each of the ViewHolder's ten view fields to the view with the matching id under a given
 * root view, and clears them all again on unbind. The constructor does every lookup up front, so a
 * missing or mistyped view fails at bind time rather than at first use. Unbind can succeed only
 * once per instance.
 */
package com.veldevia.lib.course.ui.course.online.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldevia.lib.course.R;

public class OnLineCourseDetailActivity$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind; null here means the bindings were already cleared.
   */
  private OnLineCourseDetailActivity.ViewHolder target;

  @UiThread
  public OnLineCourseDetailActivity$ViewHolder_ViewBinding(OnLineCourseDetailActivity.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: the ButterKnife helper throws if the id is absent under source or
    // the view is not of the given class, and the quoted field name appears in that error.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mAuthor = Utils.findRequiredViewAsType(source, R.id.author, "field 'mAuthor'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    target.mOldPrice = Utils.findRequiredViewAsType(source, R.id.old_price, "field 'mOldPrice'", TextView.class);
    target.mCourseTime = Utils.findRequiredViewAsType(source, R.id.course_time, "field 'mCourseTime'", TextView.class);
    target.mCourseMember = Utils.findRequiredViewAsType(source, R.id.course_member, "field 'mCourseMember'", TextView.class);
    target.mBuyBtn = Utils.findRequiredViewAsType(source, R.id.buy_btn, "field 'mBuyBtn'", LinearLayout.class);
    target.mBuyBtnText = Utils.findRequiredViewAsType(source, R.id.buy_btn_text, "field 'mBuyBtnText'", TextView.class);
    target.mBuyBtnDiscount = Utils.findRequiredViewAsType(source, R.id.buy_btn_discount, "field 'mBuyBtnDiscount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnLineCourseDetailActivity.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is nulled before the views are cleared, so a second unbind call reaches the null
    // check above and throws instead of clearing twice.
    this.target = null;

    target.mTitle = null;
    target.mAuthor = null;
    target.mTime = null;
    target.mPrice = null;
    target.mOldPrice = null;
    target.mCourseTime = null;
    target.mCourseMember = null;
    target.mBuyBtn = null;
    target.mBuyBtnText = null;
    target.mBuyBtnDiscount = null;
  }
}
