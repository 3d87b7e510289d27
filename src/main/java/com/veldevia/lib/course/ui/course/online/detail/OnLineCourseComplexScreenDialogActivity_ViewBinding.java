/*
 * Connects the complex discount dialog to its layout. The two-argument constructor finds each view
 * by id, casts it to the field's type and assigns it on the activity. It also attaches click
 * listeners that forward taps to onDiscountImgClick, onConfirmBtnClick and onCloseBtnClick. The
 * target and the three clickable views are kept in fields so that unbind can null the activity's
 * view fields and detach those listeners. unbind works only once: a second call throws.
 */
package com.veldevia.lib.course.ui.course.online.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldevia.lib.course.R;
import com.veldevia.lib.imageloader.SimpleImageView;

public class OnLineCourseComplexScreenDialogActivity_ViewBinding implements Unbinder {
  private OnLineCourseComplexScreenDialogActivity target;

  private View view2131493022;

  private View view2131493020;

  private View view2131492958;

  @UiThread
  public OnLineCourseComplexScreenDialogActivity_ViewBinding(
      OnLineCourseComplexScreenDialogActivity target) {
    // The window's decor view is used as the search root, so the activity's layout must already be
    // set when this runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnLineCourseComplexScreenDialogActivity_ViewBinding(
      final OnLineCourseComplexScreenDialogActivity target, View source) {
    this.target = target;

    View view;
    target.mDiscountBackgroundImage = Utils.findRequiredViewAsType(source, R.id.discount_background_image, "field 'mDiscountBackgroundImage'", ImageView.class);
    // The description names both the field and the handler, so the error raised for a missing view
    // says which bindings need it; the same view is then cast to SimpleImageView for the field.
    view = Utils.findRequiredView(source, R.id.discount_img, "field 'mDiscountImg' and method 'onDiscountImgClick'");
    target.mDiscountImg = Utils.castView(view, R.id.discount_img, "field 'mDiscountImg'", SimpleImageView.class);
    view2131493022 = view;
    // A debouncing listener ignores a second click that arrives in quick succession, so a double
    // tap does not open the link twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDiscountImgClick(p0);
      }
    });
    target.mDiscountDescription = Utils.findRequiredViewAsType(source, R.id.discount_description, "field 'mDiscountDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.discount_confirm_btn, "field 'mDiscountConfirmBtn' and method 'onConfirmBtnClick'");
    target.mDiscountConfirmBtn = Utils.castView(view, R.id.discount_confirm_btn, "field 'mDiscountConfirmBtn'", Button.class);
    view2131493020 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_btn, "field 'mCloseBtn' and method 'onCloseBtnClick'");
    target.mCloseBtn = Utils.castView(view, R.id.close_btn, "field 'mCloseBtn'", ImageView.class);
    view2131492958 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseBtnClick(p0);
      }
    });
    target.mDiscountBackground = Utils.findRequiredViewAsType(source, R.id.discount_background, "field 'mDiscountBackground'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnLineCourseComplexScreenDialogActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDiscountBackgroundImage = null;
    target.mDiscountImg = null;
    target.mDiscountDescription = null;
    target.mDiscountConfirmBtn = null;
    target.mCloseBtn = null;
    target.mDiscountBackground = null;

    // Listeners are removed through the views stored here because the activity's own fields were
    // already nulled above.
    view2131493022.setOnClickListener(null);
    view2131493022 = null;
    view2131493020.setOnClickListener(null);
    view2131493020 = null;
    view2131492958.setOnClickListener(null);
    view2131492958 = null;
  }
}
