/*
 * Wires an OnLineCourseListHeaderHolder to its views. The constructor fills the image field from
 * the source view and routes clicks on click_item to onItemClick through a debouncing listener.
 * unbind may run only once: it clears the field and detaches the listener, and a second call
 * throws IllegalStateException.
 */
package com.veldevia.lib.course.ui.course.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldevia.lib.course.R;

public class OnLineCourseListHeaderHolder_ViewBinding implements Unbinder {
  private OnLineCourseListHeaderHolder target;

  /**
   * Kept so that unbind can detach the click listener from the same view.
   */
  private View view7f08019a;

  @UiThread
  public OnLineCourseListHeaderHolder_ViewBinding(final OnLineCourseListHeaderHolder target,
      View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw if the id is absent from the source view; the string names
    // the field or method in that error.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.click_item, "method 'onItemClick'");
    view7f08019a = view;
    // DebouncingOnClickListener drops a click that comes too soon after the previous one, so rapid
    // taps fire onItemClick once.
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
    OnLineCourseListHeaderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail fast.
    this.target = null;

    target.image = null;

    view7f08019a.setOnClickListener(null);
    view7f08019a = null;
  }
}
