/*
 * Connects the header holder to its inflated view. The constructor finds the required clickable
 * view and stores it on the holder. It then sends that view's clicks through a debouncing listener
 * to onItemClick. unbind undoes all of this and may run only once.
 */
package com.veldevia.lib.pay.ui.address.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldevia.lib.pay.ui.R;

public class AddressHeaderHolder_ViewBinding implements Unbinder {
  private AddressHeaderHolder target;

  private View clickItemBoundView;

  @UiThread
  public AddressHeaderHolder_ViewBinding(final AddressHeaderHolder target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field and method in the error raised when the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.click_item, "field 'clickItem' and method 'onItemClick'");
    target.clickItem = view;
    clickItemBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressHeaderHolder target = this.target;
    // The first unbind sets target to null, so any later call fails here instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clickItem = null;

    // The listener is removed so the view no longer points back to the holder.
    clickItemBoundView.setOnClickListener(null);
    clickItemBoundView = null;
  }
}
