/*
 * Binds ArticleFilterHolder's three filter buttons, their container and their title views from the
 * row's view. Clicks on all three buttons go to the same onFirstItemClick, which tells them apart
 * by id. unbind reverses this: it clears the holder's fields, then removes and drops the stored
 * button listeners.
 */
package com.veldevia.app.ui.contents;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldevia.app.R;

public class ArticleFilterHolder_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a second unbind then throws because this is already null.
   */
  private ArticleFilterHolder target;

  /**
   * Kept only so unbind can remove each button's click listener; the holder's own fields are set
   * to null first.
   */
  private View categoryBtnView;

  private View typeBtnView;

  private View sortBtnView;

  @UiThread
  public ArticleFilterHolder_ViewBinding(final ArticleFilterHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in source, and castView throws if the view is not a
    // LinearLayout, so a mismatched layout fails as soon as the holder is built.
    view = Utils.findRequiredView(source, R.id.filter_category_btn, "field 'filterItemFirst' and method 'onFirstItemClick'");
    target.filterItemFirst = Utils.castView(view, R.id.filter_category_btn, "field 'filterItemFirst'", LinearLayout.class);
    categoryBtnView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the main thread has
    // handled the previous one, so a fast double tap produces one onFirstItemClick and one posted
    // event.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFirstItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_type_btn, "field 'filterItemSecond' and method 'onFirstItemClick'");
    target.filterItemSecond = Utils.castView(view, R.id.filter_type_btn, "field 'filterItemSecond'", LinearLayout.class);
    typeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFirstItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_sort_btn, "field 'filterItemThird' and method 'onFirstItemClick'");
    target.filterItemThird = Utils.castView(view, R.id.filter_sort_btn, "field 'filterItemThird'", LinearLayout.class);
    sortBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFirstItemClick(p0);
      }
    });
    target.itemContent = Utils.findRequiredViewAsType(source, R.id.item_content, "field 'itemContent'", LinearLayout.class);
    target.filterCategoryTitle = Utils.findRequiredViewAsType(source, R.id.filter_category_title, "field 'filterCategoryTitle'", TextView.class);
    target.filterTypeTitle = Utils.findRequiredViewAsType(source, R.id.filter_type_title, "field 'filterTypeTitle'", TextView.class);
    target.filterSortTitle = Utils.findRequiredViewAsType(source, R.id.filter_sort_title, "field 'filterSortTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleFilterHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filterItemFirst = null;
    target.filterItemSecond = null;
    target.filterItemThird = null;
    target.itemContent = null;
    target.filterCategoryTitle = null;
    target.filterTypeTitle = null;
    target.filterSortTitle = null;

    categoryBtnView.setOnClickListener(null);
    categoryBtnView = null;
    typeBtnView.setOnClickListener(null);
    typeBtnView = null;
    sortBtnView.setOnClickListener(null);
    sortBtnView = null;
  }
}
