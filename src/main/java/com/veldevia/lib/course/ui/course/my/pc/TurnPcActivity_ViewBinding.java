/*
 * Binds TurnPcActivity's two text views and its share-layout click to the activity, and clears
 * them again in unbind. The share layout view is kept in a field so unbind can detach its
 * listener.
 */
package com.veldevia.lib.course.ui.course.my.pc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldevia.lib.course.R;

public class TurnPcActivity_ViewBinding implements Unbinder {
  private TurnPcActivity target;

  private View shareBottomLayout;

  @UiThread
  public TurnPcActivity_ViewBinding(TurnPcActivity target) {
    // Without an explicit root, the window's decor view is searched for the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TurnPcActivity_ViewBinding(final TurnPcActivity target, View source) {
    this.target = target;

    View view;
    target.mCode = Utils.findRequiredViewAsType(source, R.id.code, "field 'mCode'", TextView.class);
    target.mPcUrl = Utils.findRequiredViewAsType(source, R.id.pc_url, "field 'mPcUrl'", TextView.class);
    view = Utils.findRequiredView(source, R.id.share_bottom_layout, "method 'onShareBtnClick'");
    shareBottomLayout = view;
    // The debouncing listener forwards clicks to onShareBtnClick while dropping rapid repeats.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareBtnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TurnPcActivity target = this.target;
    // Unbind may run only once; a second call throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCode = null;
    target.mPcUrl = null;

    // Detaching the listener lets the view drop its reference back to the activity.
    shareBottomLayout.setOnClickListener(null);
    shareBottomLayout = null;
  }
}
