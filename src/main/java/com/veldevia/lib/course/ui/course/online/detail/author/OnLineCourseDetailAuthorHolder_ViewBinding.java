/*
 * Connects the teacher row holder to its layout views and wires the detail button's click to
 * onDetailBtnClick; unbind nulls each field and removes the listener. It keeps its own reference
 * to the button, so unbind can still detach the listener after the holder's field is cleared.
 */
package com.veldevia.lib.course.ui.course.online.detail.author;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldevia.lib.course.R;
import com.veldevia.lib.course.widget.SimpleRatingBar;
import com.veldevia.lib.imageloader.SimpleImageView;

public class OnLineCourseDetailAuthorHolder_ViewBinding implements Unbinder {
  private OnLineCourseDetailAuthorHolder target;

  private View detailBtnView;

  @UiThread
  public OnLineCourseDetailAuthorHolder_ViewBinding(final OnLineCourseDetailAuthorHolder target,
      View source) {
    this.target = target;

    target.mAuthorDesc = Utils.findRequiredViewAsType(source, R.id.author_desc, "field 'mAuthorDesc'", TextView.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", SimpleImageView.class);
    target.mAuthorName = Utils.findRequiredViewAsType(source, R.id.author_name, "field 'mAuthorName'", TextView.class);
    target.mAuthorJob = Utils.findRequiredViewAsType(source, R.id.author_job, "field 'mAuthorJob'", TextView.class);
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'mRatingBar'", SimpleRatingBar.class);
    View view = Utils.findRequiredView(source, R.id.check_evaluate_detail, "field 'mDetailBtn' and method 'onDetailBtnClick'");
    target.mDetailBtn = view;
    detailBtnView = view;
    // DebouncingOnClickListener drops further clicks that arrive before the main thread has
    // handled the first, so one quick double tap cannot start the evaluation list twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDetailBtnClick(clickedView);
      }
    });
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    OnLineCourseDetailAuthorHolder target = this.target;
    // After the first unbind, target is null, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAuthorDesc = null;
    target.mAvatar = null;
    target.mAuthorName = null;
    target.mAuthorJob = null;
    target.mRatingBar = null;
    target.mDetailBtn = null;
    target.mDivider = null;

    // Removing the listener drops the anonymous listener's reference to the holder.
    detailBtnView.setOnClickListener(null);
    detailBtnView = null;
  }
}
