/*
 * Connects the address row holder to the views of its inflated layout. The constructor finds each
 * required view by id, casts it to the field's declared type and stores it on the holder. Five of
 * the views also get a debouncing click listener that forwards to a holder method. The default
 * text button and the radio image both forward to the same method. unbind clears every field and
 * listener and may run only once per binding.
 */
package com.veldevia.lib.pay.ui.address.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldevia.lib.pay.ui.R;

public class AddressItemHolder_ViewBinding implements Unbinder {
  private AddressItemHolder target;

  private View defaultRadioBtnBoundView;

  private View deleteBtnBoundView;

  private View editBtnBoundView;

  private View addressDefaultRadioBoundView;

  private View clickItemBoundView;

  @UiThread
  public AddressItemHolder_ViewBinding(final AddressItemHolder target, View source) {
    this.target = target;

    View view;
    // The quoted description is what the lookup reports when the id is missing or the view has the
    // wrong type.
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", TextView.class);
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    // A view with both a field and a click method is found once and kept in view. It is then cast
    // for the field and saved on its own so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.default_radio_btn, "field 'mDefaultRadioBtn' and method 'onDefaultRadioBtnClick'");
    target.mDefaultRadioBtn = Utils.castView(view, R.id.default_radio_btn, "field 'mDefaultRadioBtn'", TextView.class);
    defaultRadioBtnBoundView = view;
    // The debouncing listener ignores clicks until the previous one has been handled. This keeps a
    // quick double tap from sending two default requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDefaultRadioBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_btn, "field 'mDeleteBtn' and method 'onDeleteBtnClick'");
    target.mDeleteBtn = Utils.castView(view, R.id.delete_btn, "field 'mDeleteBtn'", TextView.class);
    deleteBtnBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_btn, "field 'mEditBtn' and method 'onEditBtnClick'");
    target.mEditBtn = Utils.castView(view, R.id.edit_btn, "field 'mEditBtn'", TextView.class);
    editBtnBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditBtnClick(p0);
      }
    });
    target.chooseBottomLine = Utils.findRequiredView(source, R.id.choose_bottom_line, "field 'chooseBottomLine'");
    target.chooseTopLine = Utils.findRequiredView(source, R.id.choose_top_line, "field 'chooseTopLine'");
    target.mAddressText = Utils.findRequiredViewAsType(source, R.id.address_text, "field 'mAddressText'", TextView.class);
    // The radio image shares onDefaultRadioBtnClick with the text button, so either view makes the
    // address the default.
    view = Utils.findRequiredView(source, R.id.address_default_radio, "field 'mAddressDefaultRadio' and method 'onDefaultRadioBtnClick'");
    target.mAddressDefaultRadio = Utils.castView(view, R.id.address_default_radio, "field 'mAddressDefaultRadio'", ImageView.class);
    addressDefaultRadioBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDefaultRadioBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_item, "field 'mClickItem' and method 'onItemClick'");
    target.mClickItem = Utils.castView(view, R.id.click_item, "field 'mClickItem'", ConstraintLayout.class);
    clickItemBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    // defaultIcon is a plain View with no click method, so it needs neither a cast nor a saved
    // reference.
    target.defaultIcon = Utils.findRequiredView(source, R.id.default_icon, "field 'defaultIcon'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressItemHolder target = this.target;
    // The first unbind sets target to null, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields stops the holder from keeping the views after unbind.
    target.mName = null;
    target.mPhone = null;
    target.mDivider = null;
    target.mDefaultRadioBtn = null;
    target.mDeleteBtn = null;
    target.mEditBtn = null;
    target.chooseBottomLine = null;
    target.chooseTopLine = null;
    target.mAddressText = null;
    target.mAddressDefaultRadio = null;
    target.mClickItem = null;
    target.defaultIcon = null;

    // Removing each listener breaks the link from the view back to the holder through its
    // anonymous listener.
    defaultRadioBtnBoundView.setOnClickListener(null);
    defaultRadioBtnBoundView = null;
    deleteBtnBoundView.setOnClickListener(null);
    deleteBtnBoundView = null;
    editBtnBoundView.setOnClickListener(null);
    editBtnBoundView = null;
    addressDefaultRadioBoundView.setOnClickListener(null);
    addressDefaultRadioBoundView = null;
    clickItemBoundView.setOnClickListener(null);
    clickItemBoundView = null;
  }
}
