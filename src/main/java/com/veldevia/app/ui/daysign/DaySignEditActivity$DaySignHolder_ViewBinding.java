/*
 * Wires DaySignEditActivity.DaySignHolder to its layout: the constructor finds each view in
 * source, stores the progress, shadow, image and share-layout views on the holder, and attaches
 * click listeners that forward to the holder's handlers. Each clickable view is also kept in a
 * field here so that unbind can detach its listener later. The constructor runs once on the UI
 * thread after the layout is inflated, and unbind may run at most once, since a second call
 * throws.
 */
package com.veldevia.app.ui.daysign;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldevia.app.R;
import com.veldevia.app.widget.DonutProgress;
import com.veldevia.lib.imageloader.SimpleImageView;

/**
 * Binds DaySignEditActivity.DaySignHolder's views and click handlers. Each required lookup throws
 * if the id is missing from the layout or the view has the wrong type.
 */
public class DaySignEditActivity$DaySignHolder_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that to detect a repeated call.
   */
  private DaySignEditActivity.DaySignHolder target;

  /**
   * These fields are read only in unbind, to reach the clickable views again; the holder itself
   * keeps just the image and share layout.
   */
  private View imageView;

  private View closeBtnView;

  private View shareWechatCircleBtnView;

  private View shareWechatFirendBtnView;

  private View shareBtnView;

  private View shareLayoutView;

  private View cancelBtnView;

  private View saveShareBtnView;

  private View editModeEditTextBtnView;

  private View editModeChangeImageBtnView;

  private View editBrandBtnView;

  @UiThread
  public DaySignEditActivity$DaySignHolder_ViewBinding(final DaySignEditActivity.DaySignHolder target, View source) {
    this.target = target;

    View view;
    // The quoted text only labels the exception thrown when the id is missing or the view is not a
    // DonutProgress.
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'mProgress'", DonutProgress.class);
    target.mShadow = Utils.findRequiredView(source, R.id.shadow, "field 'mShadow'");
    view = Utils.findRequiredView(source, R.id.image, "field 'mImage' and method 'onImageClick'");
    // Found first as a plain View so that one lookup serves both the field and the click handler;
    // castView then checks that it is a SimpleImageView.
    target.mImage = Utils.castView(view, R.id.image, "field 'mImage'", SimpleImageView.class);
    imageView = view;
    // DebouncingOnClickListener drops clicks that arrive before its reset, posted to the main
    // thread, has run, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImageClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'onCloseBtnClick'");
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseBtnClick(v);
      }
    });
    // Both share buttons go to onShareBtnClick, which receives the tapped view as v; that view is
    // the only thing that differs between the two.
    view = Utils.findRequiredView(source, R.id.share_wechat_circle_btn, "method 'onShareBtnClick'");
    shareWechatCircleBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareBtnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_wechat_firend_btn, "method 'onShareBtnClick'");
    shareWechatFirendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareBtnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_btn, "method 'onTitleShareBtnClick'");
    shareBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTitleShareBtnClick(v);
      }
    });
    // The share layout is both a holder field and a click target, and tapping it runs the same
    // cancel handler as cancel_btn below.
    view = Utils.findRequiredView(source, R.id.share_layout, "field 'mShareLayout' and method 'onShareCancelBtnClick'");
    target.mShareLayout = view;
    shareLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareCancelBtnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onShareCancelBtnClick'");
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareCancelBtnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_share_btn, "method 'onSaveBtnClick'");
    saveShareBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveBtnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_mode_edit_text_btn, "method 'onEditModeEditTextBtnClick'");
    editModeEditTextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditModeEditTextBtnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_mode_change_image_btn, "method 'onEditModeChangeImageClick'");
    editModeChangeImageBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditModeChangeImageClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_brand_btn, "method 'onEditBrandClick'");
    editBrandBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditBrandClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    DaySignEditActivity.DaySignHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind throws the IllegalStateException above.
    this.target = null;

    // Removing each listener drops that anonymous listener's reference to the holder, so the
    // holder can be collected while the views live on.
    imageView.setOnClickListener(null);
    imageView = null;
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    shareWechatCircleBtnView.setOnClickListener(null);
    shareWechatCircleBtnView = null;
    shareWechatFirendBtnView.setOnClickListener(null);
    shareWechatFirendBtnView = null;
    shareBtnView.setOnClickListener(null);
    shareBtnView = null;
    shareLayoutView.setOnClickListener(null);
    shareLayoutView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    saveShareBtnView.setOnClickListener(null);
    saveShareBtnView = null;
    editModeEditTextBtnView.setOnClickListener(null);
    editModeEditTextBtnView = null;
    editModeChangeImageBtnView.setOnClickListener(null);
    editModeChangeImageBtnView = null;
    editBrandBtnView.setOnClickListener(null);
    editBrandBtnView = null;
  }
}
