/*
 * Binds the ad view holder to its inflated layout. The constructor finds the ad image and the skip
 * button by id, stores them in the holder's fields, and attaches debounced click listeners that
 * forward to the holder's click methods. unbind undoes each of these steps. Both views are
 * required, so a layout missing either id fails at bind time.
 */
package com.veldevia.app.ui.splash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldevia.app.R;
import com.veldevia.lib.imageloader.SimpleImageView;

public class WelcomeActivity$WelcomeAdViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind call fails the already-cleared check.
   */
  private WelcomeActivity.WelcomeAdViewHolder target;

  private View adViewView;

  private View skipBtnView;

  @UiThread
  public WelcomeActivity$WelcomeAdViewHolder_ViewBinding(WelcomeActivity.WelcomeAdViewHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.adView, "field 'mAdView' and method 'onAdViewClick'");
    target.mAdView = Utils.castView(view, R.id.adView, "field 'mAdView'", SimpleImageView.class);
    // Kept so unbind can detach this listener after the holder's fields are cleared.
    adViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAdViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.skipBtn, "field 'mSkipBtn' and method 'onSkipBtnClick'");
    target.mSkipBtn = Utils.castView(view, R.id.skipBtn, "field 'mSkipBtn'", TextView.class);
    skipBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkipBtnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeActivity.WelcomeAdViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdView = null;
    target.mSkipBtn = null;

    // Listeners are removed before the view references are dropped, so the views stop calling into
    // the released holder.
    adViewView.setOnClickListener(null);
    adViewView = null;
    skipBtnView.setOnClickListener(null);
    skipBtnView = null;
  }
}
