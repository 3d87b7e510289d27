/*
 * Connects an OnLineCourseListItemHolder to its layout. The constructor looks up each bound view
 * by id, assigns it to the matching holder field, and attaches a debouncing click listener on
 * click_item that calls onItemClick. unbind releases those references and the listener; calling it
 * a second time throws IllegalStateException.
 */
package com.veldevia.lib.course.ui.course.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldevia.lib.course.R;

public class OnLineCourseListItemHolder_ViewBinding implements Unbinder {
  private OnLineCourseListItemHolder target;

  private View view7f08019a;

  @UiThread
  public OnLineCourseListItemHolder_ViewBinding(final OnLineCourseListItemHolder target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is absent from the source view, and the string names the field
    // in that error.
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mPeople = Utils.findRequiredViewAsType(source, R.id.people, "field 'mPeople'", TextView.class);
    target.mOldPrice = Utils.findRequiredViewAsType(source, R.id.old_price, "field 'mOldPrice'", TextView.class);
    target.mNewPrice = Utils.findRequiredViewAsType(source, R.id.new_price, "field 'mNewPrice'", TextView.class);
    // click_item is looked up once and serves both as the mClickItem field, cast to
    // ConstraintLayout, and as the click source.
    view = Utils.findRequiredView(source, R.id.click_item, "field 'mClickItem' and method 'onItemClick'");
    target.mClickItem = Utils.castView(view, R.id.click_item, "field 'mClickItem'", ConstraintLayout.class);
    // Kept so that unbind can remove the listener from the same view.
    view7f08019a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    // The dash divider is bound as a plain View, with no type cast.
    target.dash = Utils.findRequiredView(source, R.id.dash, "field 'dash'");
  }

  @Override
  @CallSuper
  public void unbind() {
    OnLineCourseListItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw.
    this.target = null;

    target.mImage = null;
    target.mTitle = null;
    target.mTime = null;
    target.mPeople = null;
    target.mOldPrice = null;
    target.mNewPrice = null;
    target.mClickItem = null;
    target.dash = null;

    // Detaching the listener drops its reference to the holder.
    view7f08019a.setOnClickListener(null);
    view7f08019a = null;
  }
}
