/*
 * Binds the reply screen's views: it finds each required view by id in the source view, stores it
 * in the activity's field, and routes clicks on the send button and the resize layout to the
 * activity's handlers. unbind() clears those fields and listeners and may be called only once; a
 * second call throws.
 */
package com.veldevia.lib.bbs.operation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldevia.base.widget.SoftKeyboardSizeWatchLayout;
import com.veldevia.lib.bbs.R;

public class ReplyTopicActivity_ViewBinding implements Unbinder {
  private ReplyTopicActivity target;

  /**
   * Kept so that unbind can remove the click listeners set here.
   */
  private View sendBtnView;
  private View resizeLayoutView;

  @UiThread
  public ReplyTopicActivity_ViewBinding(ReplyTopicActivity target) {
    // Binds against the whole window's decor view when no source view is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReplyTopicActivity_ViewBinding(final ReplyTopicActivity target, View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field if the id is missing or the view
    // has another type.
    target.mEditDescription = Utils.findRequiredViewAsType(source, R.id.edit_description, "field 'mEditDescription'", EditText.class);
    target.mAlias = Utils.findRequiredViewAsType(source, R.id.alias, "field 'mAlias'", CheckBox.class);
    View view;
    view = Utils.findRequiredView(source, R.id.send_btn, "field 'mSendBtn' and method 'onSendBtnClick'");
    target.mSendBtn = Utils.castView(view, R.id.send_btn, "field 'mSendBtn'", Button.class);
    sendBtnView = view;
    // Butter Knife's debouncing listener filters rapid repeat clicks before calling the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendBtnClick(p0);
      }
    });
    target.mConstraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'mConstraintLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.resize_layout, "field 'mResizeLayout' and method 'onBackGroundClick'");
    target.mResizeLayout = Utils.castView(view, R.id.resize_layout, "field 'mResizeLayout'", SoftKeyboardSizeWatchLayout.class);
    resizeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackGroundClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReplyTopicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail the null check above.
    this.target = null;

    target.mEditDescription = null;
    target.mAlias = null;
    target.mSendBtn = null;
    target.mConstraintLayout = null;
    target.mResizeLayout = null;

    // The anonymous listeners hold the activity, so removing them drops the views' references to
    // it.
    sendBtnView.setOnClickListener(null);
    sendBtnView = null;
    resizeLayoutView.setOnClickListener(null);
    resizeLayoutView = null;
  }
}
