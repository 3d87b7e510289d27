/*
 * Looks up eleven views of the search screen and stores them in the activity's fields, then clears
 * them again on unbind. The one-argument constructor searches from the window's decor view, so it
 * only works once the activity's content view is set; the two-argument form takes any root view.
 * unbind forgets the target before clearing the fields, so a second call throws instead of running
 * again.
 */
package com.veldevia.lib.music.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldevia.lib.music.R;

/**
 * Binds the search screen's views. No listeners are set here: the activity sets them in init.
 */
public class MediaSearchActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which is how unbind tells that the bindings are already cleared.
   */
  private MediaSearchActivity target;

  @UiThread
  public MediaSearchActivity_ViewBinding(MediaSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MediaSearchActivity_ViewBinding(MediaSearchActivity target, View source) {
    this.target = target;

    // Each lookup is by id and checked class; a view that is absent or of another class makes
    // findRequiredViewAsType throw with the quoted field name in its message, so no field is left
    // null by a failed lookup.
    target.mSearchInput = Utils.findRequiredViewAsType(source, R.id.mSearchInput, "field 'mSearchInput'", EditText.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.mCancel, "field 'mCancel'", TextView.class);
    target.mSearchDelete = Utils.findRequiredViewAsType(source, R.id.mSearchDelete, "field 'mSearchDelete'", ImageView.class);
    target.mDustbin = Utils.findRequiredViewAsType(source, R.id.mDustbin, "field 'mDustbin'", TextView.class);
    target.mTvResult = Utils.findRequiredViewAsType(source, R.id.mTvResult, "field 'mTvResult'", TextView.class);
    target.btn_listen = Utils.findRequiredViewAsType(source, R.id.btn_listen, "field 'btn_listen'", Button.class);
    target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
    target.mRlSearch = Utils.findRequiredViewAsType(source, R.id.mRlSearch, "field 'mRlSearch'", RelativeLayout.class);
    target.mSearchHistory = Utils.findRequiredViewAsType(source, R.id.mSearchHistory, "field 'mSearchHistory'", RelativeLayout.class);
    target.mRlSearchResult = Utils.findRequiredViewAsType(source, R.id.mRlSearchResult, "field 'mRlSearchResult'", RelativeLayout.class);
    target.mTvSearchKey = Utils.findRequiredViewAsType(source, R.id.mTvSearchKey, "field 'mTvSearchKey'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references means the activity no longer holds its views after unbind.
    target.mSearchInput = null;
    target.mCancel = null;
    target.mSearchDelete = null;
    target.mDustbin = null;
    target.mTvResult = null;
    target.btn_listen = null;
    target.ll_no_data = null;
    target.mRlSearch = null;
    target.mSearchHistory = null;
    target.mRlSearchResult = null;
    target.mTvSearchKey = null;
  }
}
