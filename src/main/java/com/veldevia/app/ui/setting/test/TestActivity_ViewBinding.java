/*
 * Binds TestActivity's app-info and user-info text fields from the layout and sets them to null on
 * unbind. Unlike the push screen's binding, it wires no click handlers.
 */
package com.veldevia.app.ui.setting.test;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldevia.app.R;

public class TestActivity_ViewBinding implements Unbinder {
  private TestActivity target;

  @UiThread
  public TestActivity_ViewBinding(TestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestActivity_ViewBinding(TestActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or is not an EditText, so a broken layout fails at
    // bind time.
    target.mAppInfo = Utils.findRequiredViewAsType(source, R.id.app_info, "field 'mAppInfo'", EditText.class);
    target.mUserInfo = Utils.findRequiredViewAsType(source, R.id.user_info, "field 'mUserInfo'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppInfo = null;
    target.mUserInfo = null;
  }
}
