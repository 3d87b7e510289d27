/*
 * View binding for SendEmailActivity. The constructor looks up the four views by id, assigns them
 * to the activity's fields and wires the submit button to the activity's onClick through a
 * debouncing listener. unbind clears those fields and the listener, and may be called only once.
 */
package com.veldevia.app.ui.article;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldevia.app.R;
import com.veldevia.user.widget.EditTextLayout;

public class SendEmailActivity_ViewBinding implements Unbinder {
  private SendEmailActivity target;

  private View view7f0902ec;

  @UiThread
  public SendEmailActivity_ViewBinding(SendEmailActivity target) {
    // The one-argument form binds against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendEmailActivity_ViewBinding(final SendEmailActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the id is absent or the view has the wrong type, and the text
    // names the field in that error.
    target.documentImage = Utils.findRequiredViewAsType(source, R.id.document_image, "field 'documentImage'", ImageView.class);
    target.documentTitle = Utils.findRequiredViewAsType(source, R.id.document_title, "field 'documentTitle'", TextView.class);
    target.documentEmail = Utils.findRequiredViewAsType(source, R.id.document_email, "field 'documentEmail'", EditTextLayout.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
    // The submit view is kept so unbind can remove its click listener.
    view7f0902ec = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SendEmailActivity target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.documentImage = null;
    target.documentTitle = null;
    target.documentEmail = null;
    target.submit = null;

    view7f0902ec.setOnClickListener(null);
    view7f0902ec = null;
  }
}
