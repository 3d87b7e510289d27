/*
 * Binds the add-address screen's views to its fields and sends clicks on the city view to
 * onCityClick. The one-argument constructor binds against the activity's decor view. unbind clears
 * every bound field and the click listener, and it may run only once.
 */
package com.veldevia.lib.pay.ui.address.add;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldevia.lib.pay.ui.R;

public class AddAddressActivity_ViewBinding implements Unbinder {
  private AddAddressActivity target;

  private View cityView;

  @UiThread
  public AddAddressActivity_ViewBinding(AddAddressActivity target) {
    // Views are looked up from the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddAddressActivity_ViewBinding(final AddAddressActivity target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    View view;
    // The city view is kept in cityView so that unbind can later remove its listener.
    view = Utils.findRequiredView(source, R.id.city, "field 'city' and method 'onCityClick'");
    target.city = Utils.castView(view, R.id.city, "field 'city'", TextView.class);
    cityView = view;
    // The debouncing listener drops clicks that arrive too quickly after one another before
    // calling onCityClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCityClick(p0);
      }
    });
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", EditText.class);
    target.defaultSwitch = Utils.findRequiredViewAsType(source, R.id.default_switch, "field 'defaultSwitch'", SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddAddressActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.phone = null;
    target.city = null;
    target.address = null;
    target.defaultSwitch = null;

    // Removing the listener releases the anonymous class that holds the activity.
    cityView.setOnClickListener(null);
    cityView = null;
  }
}
