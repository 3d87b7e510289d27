/*
 * Binds SearchActivity's annotated view fields to views found under a root view and wires three
 * click handlers, while unbind clears them all again. Each required lookup throws an exception
 * naming the field when the id is missing or the view has a different type. Clicks go through
 * DebouncingOnClickListener, which filters rapid repeated clicks before calling the activity's
 * handler.
 */
package com.veldevia.app.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldevia.app.R;
import com.veldevia.base.widget.SoftKeyboardSizeWatchLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View searchCancelBtnView;
  private View searchInputClearView;
  private View searchBtnView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // The one-argument form uses the window's decor view as the root, so ids are looked up across
    // the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.searchFragmentContainer = Utils.findRequiredViewAsType(source, R.id.search_fragment_container, "field 'searchFragmentContainer'", RelativeLayout.class);
    target.searchInput = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'searchInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.search_cancel_btn, "field 'searchCancelBtn' and method 'onSearchCancelBtnClick'");
    target.searchCancelBtn = Utils.castView(view, R.id.search_cancel_btn, "field 'searchCancelBtn'", Button.class);
    // Views that carry click handlers are kept so unbind can detach their listeners.
    searchCancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchCancelBtnClick(v);
      }
    });
    target.resultMain = Utils.findRequiredView(source, R.id.result_main, "field 'resultMain'");
    view = Utils.findRequiredView(source, R.id.search_input_clear, "field 'searchInputClear' and method 'onSearchInputClearClick'");
    target.searchInputClear = view;
    searchInputClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchInputClearClick(v);
      }
    });
    target.resizeLayout = Utils.findRequiredViewAsType(source, R.id.resize_layout, "field 'resizeLayout'", SoftKeyboardSizeWatchLayout.class);
    target.searchBtnLayout = Utils.findRequiredView(source, R.id.search_btn_layout, "field 'searchBtnLayout'");
    view = Utils.findRequiredView(source, R.id.search_btn, "field 'searchBtn' and method 'onSearchBtnClick'");
    target.searchBtn = Utils.castView(view, R.id.search_btn, "field 'searchBtn'", TextView.class);
    searchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchBtnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchFragmentContainer = null;
    target.searchInput = null;
    target.searchCancelBtn = null;
    target.resultMain = null;
    target.searchInputClear = null;
    target.resizeLayout = null;
    target.searchBtnLayout = null;
    target.searchBtn = null;

    // Detaching the listeners stops clicks from reaching the activity after its fields have been
    // cleared.
    searchCancelBtnView.setOnClickListener(null);
    searchCancelBtnView = null;
    searchInputClearView.setOnClickListener(null);
    searchInputClearView = null;
    searchBtnView.setOnClickListener(null);
    searchBtnView = null;
  }
}
