/*
 * ButterKnife-style binder that fills a MyPayActivity.ViewHolder's view fields from a root view
 * and connects its click handlers. The constructor looks up each required view by id and casts it
 * to the field's type. For the four clickable views it also attaches a debounced listener that
 * forwards to a holder method; both payment-way buttons share one handler. unbind reverses this
 * work: it clears the fields, detaches the listeners and drops its own references, and it may run
 * only once.
 */
package com.veldevia.lib.pay.ui.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldevia.lib.pay.ui.R;
import com.veldevia.lib.pay.ui.widget.MyPayCountDownTimerView;

public class MyPayActivity$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is what makes a second unbind call fail.
   */
  private MyPayActivity.ViewHolder target;
  
  /**
   * The clickable views are kept here so unbind can detach their listeners after the holder's
   * fields are cleared.
   */
  private View chooseAddressBtnView;
  
  private View chooseZhifubaoBtnView;
  
  private View chooseWeixinBtnView;
  
  private View buyBtnView;
  
  @UiThread
  public MyPayActivity$ViewHolder_ViewBinding(final MyPayActivity.ViewHolder target, View source) {
    this.target = target;
    
    View view;
    // Required lookups throw if the id is missing or the view has the wrong type, so a broken
    // layout fails at bind time instead of later with a null field.
    target.mCutDownTimer = Utils.findRequiredViewAsType(source, R.id.cut_down_timer, "field 'mCutDownTimer'", MyPayCountDownTimerView.class);
    target.mNamePhone = Utils.findRequiredViewAsType(source, R.id.name_phone, "field 'mNamePhone'", TextView.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddress'", TextView.class);
    target.mAddressTip = Utils.findRequiredViewAsType(source, R.id.address_tip, "field 'mAddressTip'", TextView.class);
    // A plain lookup comes before the cast because the same view object also receives a click
    // listener.
    view = Utils.findRequiredView(source, R.id.choose_address_btn, "field 'mChooseAddressBtn' and method 'onAddressChooseBtnClick'");
    target.mChooseAddressBtn = Utils.castView(view, R.id.choose_address_btn, "field 'mChooseAddressBtn'", LinearLayout.class);
    chooseAddressBtnView = view;
    // The debounced listener drops repeated rapid taps before they reach the holder's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAddressChooseBtnClick(clicked);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    target.mPayWayZhifubaoRadio = Utils.findRequiredViewAsType(source, R.id.pay_way_zhifubao_radio, "field 'mPayWayZhifubaoRadio'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.choose_zhifubao_btn, "field 'mChooseZhifubaoBtn' and method 'onPayWayClick'");
    target.mChooseZhifubaoBtn = Utils.castView(view, R.id.choose_zhifubao_btn, "field 'mChooseZhifubaoBtn'", LinearLayout.class);
    chooseZhifubaoBtnView = view;
    // Both payment-way buttons route to onPayWayClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPayWayClick(clicked);
      }
    });
    target.mPayWayWeixinRadio = Utils.findRequiredViewAsType(source, R.id.pay_way_weixin_radio, "field 'mPayWayWeixinRadio'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.choose_weixin_btn, "field 'mChooseWeixinBtn' and method 'onPayWayClick'");
    target.mChooseWeixinBtn = Utils.castView(view, R.id.choose_weixin_btn, "field 'mChooseWeixinBtn'", LinearLayout.class);
    chooseWeixinBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPayWayClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_btn, "field 'mBuyBtn' and method 'onBuyBtnClick'");
    target.mBuyBtn = Utils.castView(view, R.id.buy_btn, "field 'mBuyBtn'", Button.class);
    buyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBuyBtnClick(clicked);
      }
    });
    // These two fields are typed as plain View, so no cast is needed.
    target.mAddressNotify = Utils.findRequiredView(source, R.id.address_notify, "field 'mAddressNotify'");
    target.mAddressGroup = Utils.findRequiredView(source, R.id.address_group, "field 'mAddressGroup'");
  }
  
  @Override
  @CallSuper
  public void unbind() {
    MyPayActivity.ViewHolder target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    
    // The target reference is cleared before the fields, so even a partly finished unbind blocks a
    // repeat call.
    this.target = null;
    
    target.mCutDownTimer = null;
    target.mNamePhone = null;
    target.mAddress = null;
    target.mAddressTip = null;
    target.mChooseAddressBtn = null;
    target.mTitle = null;
    target.mPrice = null;
    target.mPayWayZhifubaoRadio = null;
    target.mChooseZhifubaoBtn = null;
    target.mPayWayWeixinRadio = null;
    target.mChooseWeixinBtn = null;
    target.mBuyBtn = null;
    target.mAddressNotify = null;
    target.mAddressGroup = null;
    
    // Removing the listeners breaks the link from the views back to the holder, since each
    // anonymous listener captures target.
    chooseAddressBtnView.setOnClickListener(null);
    chooseAddressBtnView = null;
    chooseZhifubaoBtnView.setOnClickListener(null);
    chooseZhifubaoBtnView = null;
    chooseWeixinBtnView.setOnClickListener(null);
    chooseWeixinBtnView = null;
    buyBtnView.setOnClickListener(null);
    buyBtnView = null;
  }
}
