/*
 * Binds the review row's five view fields from its inflated layout and sets them to null on
 * unbind. Every lookup is required: a missing id, or a view of the wrong type, throws while the
 * holder is built, with the field name in the message.
 */
package com.veldevia.lib.course.ui.course.vip.evaluate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldevia.lib.course.R;
import com.veldevia.lib.course.widget.SimpleRatingBar;

public class VipCourseDetailEvaluateHolder_ViewBinding implements Unbinder {
  private VipCourseDetailEvaluateHolder target;

  @UiThread
  public VipCourseDetailEvaluateHolder_ViewBinding(VipCourseDetailEvaluateHolder target,
      View source) {
    this.target = target;

    target.mNickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'mNickname'", TextView.class);
    target.mAavatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAavatar'", ImageView.class);
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'mRatingBar'", SimpleRatingBar.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mEvaluateText = Utils.findRequiredViewAsType(source, R.id.evaluate_text, "field 'mEvaluateText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipCourseDetailEvaluateHolder target = this.target;
    // unbind works only once. The target is cleared before the fields, so a repeat call throws
    // instead of touching a released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting every field to null lets the views be collected even if the holder object is still
    // referenced.
    target.mNickname = null;
    target.mAavatar = null;
    target.mRatingBar = null;
    target.mTime = null;
    target.mEvaluateText = null;
  }
}
