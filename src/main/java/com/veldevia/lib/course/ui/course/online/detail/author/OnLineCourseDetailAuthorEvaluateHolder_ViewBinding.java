/*
 * Connects the evaluation row holder to the views of its inflated layout. The constructor looks up
 * each view by id and stores it in the holder's matching field, and unbind sets those fields back
 * to null. Each binding object can be unbound at most once.
 */
package com.veldevia.lib.course.ui.course.online.detail.author;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldevia.lib.course.R;
import com.veldevia.lib.course.widget.SimpleRatingBar;

public class OnLineCourseDetailAuthorEvaluateHolder_ViewBinding implements Unbinder {
  private OnLineCourseDetailAuthorEvaluateHolder target;

  @UiThread
  public OnLineCourseDetailAuthorEvaluateHolder_ViewBinding(OnLineCourseDetailAuthorEvaluateHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class, and names the field in the message.
    target.mNickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'mNickname'", TextView.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddress'", TextView.class);
    target.mSchoolName = Utils.findRequiredViewAsType(source, R.id.school_name, "field 'mSchoolName'", TextView.class);
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'mRatingBar'", SimpleRatingBar.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mEvaluateText = Utils.findRequiredViewAsType(source, R.id.evaluate_text, "field 'mEvaluateText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnLineCourseDetailAuthorEvaluateHolder target = this.target;
    // A second unbind finds target already null and throws rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNickname = null;
    target.mAddress = null;
    target.mSchoolName = null;
    target.mRatingBar = null;
    target.mTime = null;
    target.mEvaluateText = null;
  }
}
