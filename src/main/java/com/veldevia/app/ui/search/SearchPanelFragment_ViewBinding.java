/*
 * Binds the search panel fragment's views to its fields with ButterKnife and routes taps on the
 * clear-history view to onClearHistoryClick. The constructor finds each view by id under source,
 * and findRequiredView throws when an id is missing from the layout. It casts the two tag groups
 * to their widget types. unbind reverses all of this and may run only once.
 */
package com.veldevia.app.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldevia.app.R;
import com.veldevia.app.widget.SearchHistoryView;
import com.veldevia.taggroup.TagContainerLayout;

public class SearchPanelFragment_ViewBinding implements Unbinder {
  private SearchPanelFragment target;

  /**
   * Kept apart from target.clearHistory so unbind can still detach the click listener after the
   * target's fields are nulled.
   */
  private View clearHistoryView;

  @UiThread
  public SearchPanelFragment_ViewBinding(final SearchPanelFragment target, View source) {
    this.target = target;

    View view;
    target.emptyHistory = Utils.findRequiredView(source, R.id.empty_history, "field 'emptyHistory'");
    target.historyGroup = Utils.findRequiredView(source, R.id.history_group, "field 'historyGroup'");
    target.keywordGroup = Utils.findRequiredView(source, R.id.hot_keyword_group, "field 'keywordGroup'");
    view = Utils.findRequiredView(source, R.id.clear_history, "field 'clearHistory' and method 'onClearHistoryClick'");
    target.clearHistory = view;
    clearHistoryView = view;
    // A DebouncingOnClickListener stops rapid repeated taps from each reaching
    // onClearHistoryClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearHistoryClick(v);
      }
    });
    target.historyTagGroup = Utils.findRequiredViewAsType(source, R.id.history_tag_group, "field 'historyTagGroup'", SearchHistoryView.class);
    target.hotTagGroup = Utils.findRequiredViewAsType(source, R.id.hot_tag_group, "field 'hotTagGroup'", TagContainerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before this.target is nulled, so a second unbind finds null
    // and throws instead of clearing twice.
    SearchPanelFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyHistory = null;
    target.historyGroup = null;
    target.keywordGroup = null;
    target.clearHistory = null;
    target.historyTagGroup = null;
    target.hotTagGroup = null;

    clearHistoryView.setOnClickListener(null);
    clearHistoryView = null;
  }
}
