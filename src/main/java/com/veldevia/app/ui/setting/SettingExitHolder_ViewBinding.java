/*
 * Wires the exit text view and the change-IP button of a SettingExitHolder to their views through
 * ButterKnife's required-view lookup, and releases them again on unbind.
 */
package com.veldevia.app.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldevia.app.R;

public class SettingExitHolder_ViewBinding implements Unbinder {
  private SettingExitHolder target;

  @UiThread
  public SettingExitHolder_ViewBinding(SettingExitHolder target, View source) {
    this.target = target;

    target.exitBtn = Utils.findRequiredViewAsType(source, R.id.exit_btn, "field 'exitBtn'", TextView.class);
    target.changeIp = Utils.findRequiredViewAsType(source, R.id.change_ip, "field 'changeIp'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingExitHolder target = this.target;
    // Bindings can be cleared only once: the target reference is dropped before the fields are
    // nulled, so a second unbind call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.exitBtn = null;
    target.changeIp = null;
  }
}
