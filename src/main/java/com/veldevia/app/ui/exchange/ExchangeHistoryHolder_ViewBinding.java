/*
 * Binds ExchangeHistoryHolder's four view fields by id under a source view and routes debounced
 * clicks on the row to onImageClick. unbind clears those fields and the listener.
 */
package com.veldevia.app.ui.exchange;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldevia.app.R;

public class ExchangeHistoryHolder_ViewBinding implements Unbinder {
  private ExchangeHistoryHolder target;

  private View clickItemView;

  @UiThread
  public ExchangeHistoryHolder_ViewBinding(final ExchangeHistoryHolder target, View source) {
    this.target = target;

    View view;
    // The row is kept as a plain View, so no cast is needed. It is also stored so unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.click_item, "field 'mClickItem' and method 'onImageClick'");
    target.mClickItem = view;
    clickItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onImageClick(clickedView);
      }
    });
    target.mGroupTitle = Utils.findRequiredViewAsType(source, R.id.group_title, "field 'mGroupTitle'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExchangeHistoryHolder target = this.target;
    // Unbinding twice throws because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClickItem = null;
    target.mGroupTitle = null;
    target.mTitle = null;
    target.mTime = null;

    clickItemView.setOnClickListener(null);
    clickItemView = null;
  }
}
