/*
 * Wires ExchangeHeaderHolder's fields and click handlers to views found under a source view, and
 * undoes that in unbind. The constructor looks up each view by id and casts it to the field's
 * type. For the two buttons it installs debounced listeners that forward to onUseBtnClick and
 * onGetMoreBtnClick. It keeps those button views so unbind can detach their listeners.
 */
package com.veldevia.app.ui.exchange;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldevia.app.R;
import com.veldevia.user.widget.EditTextLayout;

public class ExchangeHeaderHolder_ViewBinding implements Unbinder {
  private ExchangeHeaderHolder target;

  private View useBtnView;

  private View getMoreBtnView;

  @UiThread
  public ExchangeHeaderHolder_ViewBinding(final ExchangeHeaderHolder target, View source) {
    this.target = target;

    View view;
    target.mInviteCode = Utils.findRequiredViewAsType(source, R.id.invite_code, "field 'mInviteCode'", EditTextLayout.class);
    view = Utils.findRequiredView(source, R.id.use_btn, "field 'mUseBtn' and method 'onUseBtnClick'");
    target.mUseBtn = Utils.castView(view, R.id.use_btn, "field 'mUseBtn'", Button.class);
    useBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onUseBtnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.get_more_btn, "field 'mGetMoreBtn' and method 'onGetMoreBtnClick'");
    target.mGetMoreBtn = Utils.castView(view, R.id.get_more_btn, "field 'mGetMoreBtn'", LinearLayout.class);
    getMoreBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onGetMoreBtnClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExchangeHeaderHolder target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInviteCode = null;
    target.mUseBtn = null;
    target.mGetMoreBtn = null;

    // Removing the listeners drops the views' references back to the holder through the forwarding
    // callbacks.
    useBtnView.setOnClickListener(null);
    useBtnView = null;
    getMoreBtnView.setOnClickListener(null);
    getMoreBtnView = null;
  }
}
