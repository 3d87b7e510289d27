/*
 * Binds the seven views of VerifyUserInfoActivity into its fields. Clicks on the verification
 * button and on submit both go to the single onSubmitClick, which tells them apart by view id.
 * Each click passes through a debouncing listener, on top of the activity's own fast double-click
 * check. unbind clears every field and both listeners, and throws if called twice.
 */
package com.veldevia.lib.oauth.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldevia.lib.oauth.R;
import com.veldevia.user.widget.EditTextLayout;
import com.veldevia.user.widget.button.TimerButton;

public class VerifyUserInfoActivity_ViewBinding implements Unbinder {
  private VerifyUserInfoActivity target;

  private View viewVerificationBtn;

  private View viewSubmit;

  @UiThread
  public VerifyUserInfoActivity_ViewBinding(VerifyUserInfoActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerifyUserInfoActivity_ViewBinding(final VerifyUserInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mPhoneEditText = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhoneEditText'", EditTextLayout.class);
    // The verification button is both a field and a click source. It is found once, cast to
    // TimerButton and kept in viewVerificationBtn for unbinding.
    view = Utils.findRequiredView(source, R.id.verification_btn, "field 'mVerificationBtn' and method 'onSubmitClick'");
    target.mVerificationBtn = Utils.castView(view, R.id.verification_btn, "field 'mVerificationBtn'", TimerButton.class);
    viewVerificationBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSubmitClick(clicked);
      }
    });
    target.mVerificationCode = Utils.findRequiredViewAsType(source, R.id.verification_code, "field 'mVerificationCode'", EditTextLayout.class);
    target.mSchoolName = Utils.findRequiredViewAsType(source, R.id.school_name, "field 'mSchoolName'", EditTextLayout.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onSubmitClick'");
    target.mSubmit = Utils.castView(view, R.id.submit, "field 'mSubmit'", Button.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSubmitClick(clicked);
      }
    });
    target.mSchoolScaleErrorMsg = Utils.findRequiredViewAsType(source, R.id.school_scale_error_msg, "field 'mSchoolScaleErrorMsg'", TextView.class);
    target.mAreaErrorMsg = Utils.findRequiredViewAsType(source, R.id.area_error_msg, "field 'mAreaErrorMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local before this.target is cleared, so the field resets below
    // still reach the activity.
    VerifyUserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneEditText = null;
    target.mVerificationBtn = null;
    target.mVerificationCode = null;
    target.mSchoolName = null;
    target.mSubmit = null;
    target.mSchoolScaleErrorMsg = null;
    target.mAreaErrorMsg = null;

    // Listeners are removed through the kept view references, because the activity's own fields
    // are already null at this point.
    viewVerificationBtn.setOnClickListener(null);
    viewVerificationBtn = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
