/*
 * Connects ChangeSchoolNameActivity's views and click handlers through ButterKnife and removes
 * them in unbind. The constructor resolves each required id under the source view, stores typed
 * views on the activity's fields, and attaches debouncing listeners that call ChooseImg,
 * deleteChooseImg, cancel, onSaveClick and onBackgroundClick. The cancel and save buttons get
 * listeners but no field; their views are kept here only so unbind can detach them.
 */
package com.veldevia.app.ui.daysign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldevia.app.R;
import com.veldevia.base.widget.SoftKeyboardSizeWatchLayout;
import com.veldevia.lib.imageloader.SimpleImageView;

public class ChangeSchoolNameActivity_ViewBinding implements Unbinder {
  private ChangeSchoolNameActivity target;

  private View resizeLayoutView;

  private View chooseImgView;

  private View chooseImgDeleteView;

  private View cancelView;

  private View saveView;

  @UiThread
  public ChangeSchoolNameActivity_ViewBinding(ChangeSchoolNameActivity target) {
    // Searches from the window's decor view, so all bound ids must exist in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeSchoolNameActivity_ViewBinding(final ChangeSchoolNameActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.resize_layout, "field 'mSizeWatchLayout' and method 'onBackgroundClick'");
    target.mSizeWatchLayout = Utils.castView(view, R.id.resize_layout, "field 'mSizeWatchLayout'", SoftKeyboardSizeWatchLayout.class);
    resizeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackgroundClick(v);
      }
    });
    target.mSchoolName = Utils.findRequiredViewAsType(source, R.id.edit_school_name, "field 'mSchoolName'", EditText.class);
    // A missing id throws, and this description names the field and method that needed it.
    view = Utils.findRequiredView(source, R.id.iv_choose_img, "field 'iv_choose_img' and method 'ChooseImg'");
    target.iv_choose_img = Utils.castView(view, R.id.iv_choose_img, "field 'iv_choose_img'", SimpleImageView.class);
    chooseImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ChooseImg();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_choose_img_delete, "field 'iv_choose_img_delete' and method 'deleteChooseImg'");
    // Stored as a plain View, so the delete icon needs no cast.
    target.iv_choose_img_delete = view;
    chooseImgDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteChooseImg();
      }
    });
    target.tv_input_count = Utils.findRequiredViewAsType(source, R.id.tv_input_count, "field 'tv_input_count'", TextView.class);
    // Bound for its click only; the activity has no field for this button.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "method 'onSaveClick'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeSchoolNameActivity target = this.target;
    // Clearing target first makes any later call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSizeWatchLayout = null;
    target.mSchoolName = null;
    target.iv_choose_img = null;
    target.iv_choose_img_delete = null;
    target.tv_input_count = null;

    // Each listener is removed so no view keeps a reference to the activity through its anonymous
    // listener.
    resizeLayoutView.setOnClickListener(null);
    resizeLayoutView = null;
    chooseImgView.setOnClickListener(null);
    chooseImgView = null;
    chooseImgDeleteView.setOnClickListener(null);
    chooseImgDeleteView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
