/*
 * Binds the simple dialog's image view, and the close button's click to onCloseBtnClick, from a
 * root view. The close button is kept so that unbind can remove its listener after nulling the
 * image field. The close button has no field on the activity, so only its listener is bound.
 */
package com.veldevia.lib.course.ui.course.online.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldevia.lib.course.R;
import com.veldevia.lib.imageloader.SimpleImageView;

public class OnLineCourseSimpleScreenDialogActivity_ViewBinding implements Unbinder {
  private OnLineCourseSimpleScreenDialogActivity target;

  private View view2131492958;

  @UiThread
  public OnLineCourseSimpleScreenDialogActivity_ViewBinding(
      OnLineCourseSimpleScreenDialogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnLineCourseSimpleScreenDialogActivity_ViewBinding(
      final OnLineCourseSimpleScreenDialogActivity target, View source) {
    this.target = target;

    View view;
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", SimpleImageView.class);
    // The description names only the handler, since the close button is found just for its click;
    // a missing close_btn raises an error with that text.
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'onCloseBtnClick'");
    view2131492958 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseBtnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OnLineCourseSimpleScreenDialogActivity target = this.target;
    // Calling unbind twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;

    view2131492958.setOnClickListener(null);
    view2131492958 = null;
  }
}
