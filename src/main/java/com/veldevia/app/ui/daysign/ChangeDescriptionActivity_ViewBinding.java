/*
 * Wires ChangeDescriptionActivity's views to its fields and click handlers through ButterKnife,
 * and undoes that wiring in unbind. The constructor looks up each required view by id, casts it
 * where a typed field needs it, and attaches debouncing click listeners that forward to the
 * activity. unbind may be called at most once and clears both the activity's fields and the
 * listeners.
 */
package com.veldevia.app.ui.daysign;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldevia.app.R;
import com.veldevia.base.widget.SoftKeyboardSizeWatchLayout;
import com.veldevia.base.widget.edittext.LimitEditText;

public final class ChangeDescriptionActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the activity's fields; the first unbind sets it to null, which is how
   * a second call is detected.
   */
  private ChangeDescriptionActivity target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View resizeLayoutView;

  private View saveBtnView;

  @UiThread
  public ChangeDescriptionActivity_ViewBinding(ChangeDescriptionActivity target) {
    // Uses the window's decor view as the search root, so every bound id must be present somewhere
    // in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeDescriptionActivity_ViewBinding(final ChangeDescriptionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing; the description string names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.resize_layout, "field 'mSizeWatchLayout' and method 'onBackgroundClick'");
    target.mSizeWatchLayout = Utils.castView(view, R.id.resize_layout, "field 'mSizeWatchLayout'", SoftKeyboardSizeWatchLayout.class);
    resizeLayoutView = view;
    // Tapping the root layout forwards to onBackgroundClick; the debouncing listener drops rapid
    // repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackgroundClick(v);
      }
    });
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.edit_description, "field 'mDescription'", LimitEditText.class);
    view = Utils.findRequiredView(source, R.id.save_btn, "field 'mSaveBtn' and method 'onSaveClick'");
    target.mSaveBtn = Utils.castView(view, R.id.save_btn, "field 'mSaveBtn'", Button.class);
    saveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveClick(v);
      }
    });
    target.mTextNumber = Utils.findRequiredViewAsType(source, R.id.text_number, "field 'mTextNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    ChangeDescriptionActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSizeWatchLayout = null;
    target.mDescription = null;
    target.mSaveBtn = null;
    target.mTextNumber = null;

    // Listeners are removed so the views no longer hold the anonymous listeners, which reference
    // the activity.
    resizeLayoutView.setOnClickListener(null);
    resizeLayoutView = null;
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
  }
}
