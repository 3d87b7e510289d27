/*
 * Binds the single title view of a FilterItemHolder and clears it on unbind. Binding throws with a
 * message naming the field if the layout lacks that id, and unbinding twice throws
 * IllegalStateException.
 */
package com.veldevia.app.ui.contents;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldevia.app.R;

public class FilterItemHolder_ViewBinding implements Unbinder {
  private FilterItemHolder target;

  @UiThread
  public FilterItemHolder_ViewBinding(FilterItemHolder target, View source) {
    this.target = target;

    target.categoryTitle = Utils.findRequiredViewAsType(source, R.id.category_title, "field 'categoryTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryTitle = null;
  }
}
