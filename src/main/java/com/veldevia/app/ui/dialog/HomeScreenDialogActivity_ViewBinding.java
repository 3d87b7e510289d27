/*
 * Wires HomeScreenDialogActivity to views found under a root view. The image is both the mImage
 * field and a click target for onImageClick, and the close button is looked up only for
 * onCloseBtnClick. Required lookups throw when an id is missing or the type is wrong. unbind
 * clears the field and both listeners and throws if called a second time.
 */
package com.veldevia.app.ui.dialog;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldevia.app.R;
import com.veldevia.lib.imageloader.SimpleImageView;

public final class HomeScreenDialogActivity_ViewBinding implements Unbinder {
  private HomeScreenDialogActivity target;

  private View imageClickView;

  private View closeBtnClickView;

  @UiThread
  public HomeScreenDialogActivity_ViewBinding(HomeScreenDialogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeScreenDialogActivity_ViewBinding(final HomeScreenDialogActivity target,
      View source) {
    this.target = target;

    View view;
    // The image needs a listener and a typed field, so the untyped view is found first and then
    // cast. The same object is saved for unbind.
    view = Utils.findRequiredView(source, R.id.image, "field 'mImage' and method 'onImageClick'");
    target.mImage = Utils.castView(view, R.id.image, "field 'mImage'", SimpleImageView.class);
    imageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImageClick(v);
      }
    });
    // The close button has no target field, only a handler.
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
    HomeScreenDialogActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;

    // Clearing the listeners releases the anonymous classes that capture the activity.
    imageClickView.setOnClickListener(null);
    imageClickView = null;
    closeBtnClickView.setOnClickListener(null);
    closeBtnClickView = null;
  }
}
