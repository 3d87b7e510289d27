/*
 * Connects GetuiActivity's views from its layout. It looks up the checkbox and the clickable row,
 * stores them in the activity's fields, and routes row clicks to onItemClick through a debouncing
 * listener that drops rapid repeat clicks. unbind reverses all of this and may run only once.
 */
package com.veldevia.app.ui.setting.push;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldevia.app.R;

public class GetuiActivity_ViewBinding implements Unbinder {
  private GetuiActivity target;

  private View viewClickItem;

  @UiThread
  public GetuiActivity_ViewBinding(GetuiActivity target) {
    // Uses the window's decor view as the root, so lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GetuiActivity_ViewBinding(final GetuiActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is absent or the view has the wrong type.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.click_item, "field 'clickItem' and method 'onItemClick'");
    target.clickItem = view;
    viewClickItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onItemClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GetuiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
    target.clickItem = null;

    viewClickItem.setOnClickListener(null);
    viewClickItem = null;
  }
}
