/*
 * Binds the views and click handlers of a TestSetting screen with Butterknife. The constructor
 * finds each view by id, stores it in the target's fields and attaches debounced click listeners
 * that call the target's handlers. The clickable views are also kept here so that unbind, which
 * may be called only once, can remove their listeners and clear every reference to the target.
 */
package com.veldevia.app.ui.setting.test;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldevia.app.R;

public class TestSetting_ViewBinding implements Unbinder {
  /**
   * Holds the bound screen until unbind and is null afterwards, which is how a second unbind is
   * detected.
   */
  private TestSetting target;

  /**
   * The clickable views are kept only so that unbind can remove their listeners.
   */
  private View viewShareError;

  private View viewTestBtn;

  private View viewRealBtn;

  private View viewReallyBtn;

  private View viewCzmBtn;

  @UiThread
  public TestSetting_ViewBinding(TestSetting target) {
    // With no root given, views are searched from the window's decor view, so the screen's content
    // must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestSetting_ViewBinding(final TestSetting target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, and the quoted text
    // names the field in that error.
    target.http = Utils.findRequiredViewAsType(source, R.id.http, "field 'http'", AutoCompleteTextView.class);
    // The host field is bound to the view with id ip.
    target.host = Utils.findRequiredViewAsType(source, R.id.ip, "field 'host'", AutoCompleteTextView.class);
    target.mHttp = Utils.findRequiredViewAsType(source, R.id.mHttp, "field 'mHttp'", AutoCompleteTextView.class);
    target.mHost = Utils.findRequiredViewAsType(source, R.id.mIp, "field 'mHost'", AutoCompleteTextView.class);
    target.mPCHost = Utils.findRequiredViewAsType(source, R.id.pcIp, "field 'mPCHost'", AutoCompleteTextView.class);
    target.logSwitch = Utils.findRequiredViewAsType(source, R.id.log_switch, "field 'logSwitch'", SwitchCompat.class);
    target.youzanSwitch = Utils.findRequiredViewAsType(source, R.id.youzan_switch, "field 'youzanSwitch'", SwitchCompat.class);
    target.track = Utils.findRequiredViewAsType(source, R.id.track, "field 'track'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.share_error, "field 'share_error' and method 'onShareErrorClick'");
    target.share_error = Utils.castView(view, R.id.share_error, "field 'share_error'", Button.class);
    viewShareError = view;
    // A debounced listener drops a click that arrives while an earlier click is still pending, so
    // a double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareErrorClick();
      }
    });
    target.react = Utils.findRequiredViewAsType(source, R.id.react, "field 'react'", Spinner.class);
    // All four buttons call the same onBtnClick with the clicked view, so the handler must tell
    // them apart by the view's id.
    view = Utils.findRequiredView(source, R.id.test_btn, "method 'onBtnClick'");
    viewTestBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.real_btn, "method 'onBtnClick'");
    viewRealBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.really_btn, "method 'onBtnClick'");
    viewReallyBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.czm_btn, "method 'onBtnClick'");
    viewCzmBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TestSetting target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.http = null;
    target.host = null;
    target.mHttp = null;
    target.mHost = null;
    target.mPCHost = null;
    target.logSwitch = null;
    target.youzanSwitch = null;
    target.track = null;
    target.share_error = null;
    target.react = null;

    // Removing the listeners stops the anonymous classes, which capture target, from keeping the
    // screen reachable through the view tree.
    viewShareError.setOnClickListener(null);
    viewShareError = null;
    viewTestBtn.setOnClickListener(null);
    viewTestBtn = null;
    viewRealBtn.setOnClickListener(null);
    viewRealBtn = null;
    viewReallyBtn.setOnClickListener(null);
    viewReallyBtn = null;
    viewCzmBtn.setOnClickListener(null);
    viewCzmBtn = null;
  }
}
