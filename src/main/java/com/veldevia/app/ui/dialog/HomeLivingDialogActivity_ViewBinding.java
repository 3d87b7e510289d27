/*
 * Wires HomeLivingDialogActivity to views found under a root view. The image view is assigned to
 * mImage, and the enter and close buttons are looked up only to attach debounced click handlers.
 * Required lookups throw if an id is missing or the type does not match. unbind clears the field
 * and both listeners and may be called once.
 */
package com.veldevia.app.ui.dialog;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldevia.app.R;
import com.veldevia.lib.imageloader.SimpleImageView;

public final class HomeLivingDialogActivity_ViewBinding implements Unbinder {
  private HomeLivingDialogActivity target;

  private View enterClickView;

  private View closeBtnClickView;

  @UiThread
  public HomeLivingDialogActivity_ViewBinding(HomeLivingDialogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeLivingDialogActivity_ViewBinding(final HomeLivingDialogActivity target,
      View source) {
    this.target = target;

    View view;
    // The image has no click handler, so lookup and cast happen in one typed call.
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", SimpleImageView.class);
    // This button has a handler but no field on the target, so this binding keeps the only
    // reference for unbind.
    view = Utils.findRequiredView(source, R.id.enter_btn, "method 'onEnterClick'");
    enterClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEnterClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'onCloseBtnClick'");
    closeBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseBtnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    HomeLivingDialogActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;

    // Detaching the listeners drops the anonymous classes that hold the activity reference.
    enterClickView.setOnClickListener(null);
    enterClickView = null;
    closeBtnClickView.setOnClickListener(null);
    closeBtnClickView = null;
  }
}
