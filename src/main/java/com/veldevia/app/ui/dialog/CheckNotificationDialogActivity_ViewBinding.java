/*
 * Connects CheckNotificationDialogActivity's three view fields and two click handlers to views
 * found under a root view, and undoes this in unbind. The one-argument constructor uses the
 * activity window's decor view as that root. Each required lookup throws if the id is absent or
 * the view has the wrong type, and the quoted text names the field or method in the error. The
 * clicked views are kept so unbind can detach their listeners.
 */
package com.veldevia.app.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldevia.app.R;

public class CheckNotificationDialogActivity_ViewBinding implements Unbinder {
  private CheckNotificationDialogActivity target;

  /**
   * Held only so unbind can remove the click listener; the field mShowAgain on the target is
   * cleared separately.
   */
  private View showAgainClickView;

  private View openSettingClickView;

  @UiThread
  public CheckNotificationDialogActivity_ViewBinding(CheckNotificationDialogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckNotificationDialogActivity_ViewBinding(final CheckNotificationDialogActivity target,
      View source) {
    this.target = target;

    View view;
    target.mContentBg = Utils.findRequiredViewAsType(source, R.id.content_bg, "field 'mContentBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.show_again, "field 'mShowAgain' and method 'onShowAgainClick'");
    target.mShowAgain = Utils.castView(view, R.id.show_again, "field 'mShowAgain'", TextView.class);
    showAgainClickView = view;
    // The debouncing listener drops a second click that arrives before the first has finished
    // dispatching, so a double tap does not run onShowAgainClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowAgainClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.open_setting, "field 'mOpenSetting' and method 'onOpenSettingClick'");
    target.mOpenSetting = Utils.castView(view, R.id.open_setting, "field 'mOpenSetting'", Button.class);
    openSettingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOpenSettingClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckNotificationDialogActivity target = this.target;
    // Clearing target first makes a second unbind call fail with this exception instead of
    // touching nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentBg = null;
    target.mShowAgain = null;
    target.mOpenSetting = null;

    // Removing the listeners releases the anonymous classes that capture the target activity.
    showAgainClickView.setOnClickListener(null);
    showAgainClickView = null;
    openSettingClickView.setOnClickListener(null);
    openSettingClickView = null;
  }
}
