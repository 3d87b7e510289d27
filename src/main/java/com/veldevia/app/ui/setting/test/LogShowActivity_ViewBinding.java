/*
 * Binds LogShowActivity's log text view and its scroll container from the layout into the
 * activity's fields, and clears them again on unbind. No click handlers are wired here.
 */
package com.veldevia.app.ui.setting.test;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldevia.app.R;

public class LogShowActivity_ViewBinding implements Unbinder {
  private LogShowActivity target;

  @UiThread
  public LogShowActivity_ViewBinding(LogShowActivity target) {
    // Looks up views from the window's decor view, which covers the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LogShowActivity_ViewBinding(LogShowActivity target, View source) {
    this.target = target;

    target.mLogs = Utils.findRequiredViewAsType(source, R.id.logs, "field 'mLogs'", TextView.class);
    target.mLogScroll = Utils.findRequiredViewAsType(source, R.id.log_scroll, "field 'mLogScroll'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogShowActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLogs = null;
    target.mLogScroll = null;
  }
}
