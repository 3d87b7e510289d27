/*
 * Wires HomeScreenDialogWithShareActivity to views found under a root view. The image is stored in
 * mImage and forwards clicks to onImageClick. The close button forwards clicks to onCloseBtnClick.
 * Two share buttons both forward to onShareBtnClick. Required lookups throw when an id is absent
 * or has the wrong type. unbind clears the field and all four listeners and may be called once.
 */
package com.veldevia.app.ui.dialog;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldevia.app.R;
import com.veldevia.lib.imageloader.SimpleImageView;

public final class HomeScreenDialogWithShareActivity_ViewBinding implements Unbinder {
  private HomeScreenDialogWithShareActivity target;

  private View imageClickView;

  private View closeBtnClickView;

  private View shareWeixinClickView;

  private View shareCircleClickView;

  @UiThread
  public HomeScreenDialogWithShareActivity_ViewBinding(HomeScreenDialogWithShareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeScreenDialogWithShareActivity_ViewBinding(final HomeScreenDialogWithShareActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.image, "field 'mImage' and method 'onImageClick'");
    target.mImage = Utils.castView(view, R.id.image, "field 'mImage'", SimpleImageView.class);
    imageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImageClick(v);
      }
    });
    // This layout's close button uses the id closeBtn, not close_btn as in the other home dialogs.
    view = Utils.findRequiredView(source, R.id.closeBtn, "method 'onCloseBtnClick'");
    closeBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseBtnClick(v);
      }
    });
    // Both share buttons call the same handler, so the view passed in is what distinguishes a
    // share_weixin tap from a share_circle tap.
    view = Utils.findRequiredView(source, R.id.share_weixin, "method 'onShareBtnClick'");
    shareWeixinClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareBtnClick(v);
      }
    });
    // A separate saved view is needed even though the handler is shared, because unbind must clear
    // each listener.
    view = Utils.findRequiredView(source, R.id.share_circle, "method 'onShareBtnClick'");
    shareCircleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareBtnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    HomeScreenDialogWithShareActivity target = this.target;
    // The null check turns a repeated unbind into an immediate exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;

    // Removing every listener drops the references the anonymous classes hold to the activity.
    imageClickView.setOnClickListener(null);
    imageClickView = null;
    closeBtnClickView.setOnClickListener(null);
    closeBtnClickView = null;
    shareWeixinClickView.setOnClickListener(null);
    shareWeixinClickView = null;
    shareCircleClickView.setOnClickListener(null);
    shareCircleClickView = null;
  }
}
