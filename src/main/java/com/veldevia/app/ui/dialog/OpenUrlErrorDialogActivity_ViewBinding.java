/*
 * Attaches OpenUrlErrorDialogActivity's update button to its onUpdateBtnClick handler. There are
 * no target fields, so only the button view is kept. The lookup throws if update_btn is missing
 * from the root view. unbind detaches the listener and throws if the binding was already cleared.
 */
package com.veldevia.app.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldevia.app.R;

public class OpenUrlErrorDialogActivity_ViewBinding implements Unbinder {
  private OpenUrlErrorDialogActivity target;

  private View updateBtnClickView;

  @UiThread
  public OpenUrlErrorDialogActivity_ViewBinding(OpenUrlErrorDialogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpenUrlErrorDialogActivity_ViewBinding(final OpenUrlErrorDialogActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.update_btn, "method 'onUpdateBtnClick'");
    updateBtnClickView = view;
    // The debouncing listener ignores a second tap that arrives while the first is still
    // dispatching, which limits the update checks started per double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUpdateBtnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenUrlErrorDialogActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the listener releases the anonymous class that holds the activity.
    updateBtnClickView.setOnClickListener(null);
    updateBtnClickView = null;
  }
}
