/*
 * Connects ReplyArticleActivity's annotated fields and click handlers to the views of its layout,
 * and undoes that in unbind. The one-argument constructor looks the views up in the window's decor
 * view. Both click listeners debounce and forward to onSendBtnClick and onBackGroundClick.
 */
package com.veldevia.app.ui.article.reply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldevia.app.R;
import com.veldevia.base.widget.SoftKeyboardSizeWatchLayout;

public class ReplyArticleActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the binding as already cleared.
   */
  private ReplyArticleActivity target;

  /**
   * These views are kept only so unbind can detach their click listeners after the target's fields
   * are cleared.
   */
  private View sendBtnView;

  private View resizeLayoutView;

  @UiThread
  public ReplyArticleActivity_ViewBinding(ReplyArticleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReplyArticleActivity_ViewBinding(final ReplyArticleActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source, so a layout without any of these four
    // views fails at bind time rather than on first use.
    target.mEditDescription = Utils.findRequiredViewAsType(source, R.id.edit_description, "field 'mEditDescription'", EditText.class);
    view = Utils.findRequiredView(source, R.id.send_btn, "field 'mSendBtn' and method 'onSendBtnClick'");
    target.mSendBtn = Utils.castView(view, R.id.send_btn, "field 'mSendBtn'", Button.class);
    sendBtnView = view;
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
    ReplyArticleActivity target = this.target;
    // A second unbind call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditDescription = null;
    target.mSendBtn = null;
    target.mConstraintLayout = null;
    target.mResizeLayout = null;

    sendBtnView.setOnClickListener(null);
    sendBtnView = null;
    resizeLayoutView.setOnClickListener(null);
    resizeLayoutView = null;
  }
}
