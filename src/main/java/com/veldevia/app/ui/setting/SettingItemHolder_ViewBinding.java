/*
 * Looks up the four views of a SettingItemHolder (title, subtitle, clickable background and arrow)
 * by id, failing if any is missing or of another type. On unbind it clears them so the holder
 * keeps no view references.
 */
package com.veldevia.app.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldevia.app.R;

public class SettingItemHolder_ViewBinding implements Unbinder {
  private SettingItemHolder target;

  @UiThread
  public SettingItemHolder_ViewBinding(SettingItemHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.secondTitle = Utils.findRequiredViewAsType(source, R.id.second_title, "field 'secondTitle'", TextView.class);
    target.itemBg = Utils.findRequiredViewAsType(source, R.id.item_bg, "field 'itemBg'", LinearLayout.class);
    target.arrows = Utils.findRequiredViewAsType(source, R.id.arrows, "field 'arrows'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingItemHolder target = this.target;
    // A second unbind throws, because the first one set target to null before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.secondTitle = null;
    target.itemBg = null;
    target.arrows = null;
  }
}
