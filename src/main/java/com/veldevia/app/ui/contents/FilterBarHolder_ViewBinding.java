/*
 * Connects a FilterBarHolder to its views. The constructor finds each bound id under source, casts
 * it to the field's type and stores it, and wires the three filter buttons to onFilterBtnClick;
 * unbind reverses this. A missing or wrongly typed view fails at binding time with an exception
 * message that names the field. The button views are also kept here so their listeners can be
 * removed later.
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
import com.veldevia.app.widget.TouchOutRecyclerView;
import com.veldevia.base.widget.pull.LoadMoreRecyclerView;

public class FilterBarHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind call throws.
   */
  private FilterBarHolder target;

  private View viewFilterCategoryBtn;

  private View viewFilterTypeBtn;

  private View viewFilterSortBtn;

  @UiThread
  public FilterBarHolder_ViewBinding(final FilterBarHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.filter_category_btn, "field 'filterCategoryBtn' and method 'onFilterBtnClick'");
    target.filterCategoryBtn = Utils.castView(view, R.id.filter_category_btn, "field 'filterCategoryBtn'", LinearLayout.class);
    viewFilterCategoryBtn = view;
    // ButterKnife's debouncing listener ignores further clicks on debounced views until a posted
    // reset runs after this click, so quick repeated taps do not each toggle the panel.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFilterBtnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_type_btn, "field 'filterTypeBtn' and method 'onFilterBtnClick'");
    target.filterTypeBtn = Utils.castView(view, R.id.filter_type_btn, "field 'filterTypeBtn'", LinearLayout.class);
    viewFilterTypeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFilterBtnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_sort_btn, "field 'filterSortBtn' and method 'onFilterBtnClick'");
    target.filterSortBtn = Utils.castView(view, R.id.filter_sort_btn, "field 'filterSortBtn'", LinearLayout.class);
    viewFilterSortBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFilterBtnClick(clicked);
      }
    });
    // These are plain field bindings with no listener; the holder attaches its own listeners in
    // its constructor and in showBackground.
    target.filterCategoryTitle = Utils.findRequiredViewAsType(source, R.id.filter_category_title, "field 'filterCategoryTitle'", TextView.class);
    target.filterTypeTitle = Utils.findRequiredViewAsType(source, R.id.filter_type_title, "field 'filterTypeTitle'", TextView.class);
    target.filterSortTitle = Utils.findRequiredViewAsType(source, R.id.filter_sort_title, "field 'filterSortTitle'", TextView.class);
    target.filterItemFirstIcon = Utils.findRequiredView(source, R.id.filter_category_icon, "field 'filterItemFirstIcon'");
    target.filterItemSecondIcon = Utils.findRequiredView(source, R.id.filter_type_icon, "field 'filterItemSecondIcon'");
    target.filterItemThirdIcon = Utils.findRequiredView(source, R.id.filter_sort_icon, "field 'filterItemThirdIcon'");
    target.itemContent = Utils.findRequiredViewAsType(source, R.id.item_content, "field 'itemContent'", LinearLayout.class);
    target.firstLevel = Utils.findRequiredViewAsType(source, R.id.first_level, "field 'firstLevel'", TouchOutRecyclerView.class);
    target.secondLevel = Utils.findRequiredViewAsType(source, R.id.second_level, "field 'secondLevel'", TouchOutRecyclerView.class);
    target.recyclerContent = Utils.findRequiredViewAsType(source, R.id.recycler_content, "field 'recyclerContent'", LinearLayout.class);
    target.backgroundLayout = Utils.findRequiredView(source, R.id.background_layout, "field 'backgroundLayout'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", LoadMoreRecyclerView.class);
  }

  /**
   * Clears target first, so a repeat call throws. It then nulls every bound field and detaches the
   * button listeners, after which the holder's view fields are null and its view methods must not
   * be called.
   */
  @Override
  @CallSuper
  public void unbind() {
    FilterBarHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filterCategoryBtn = null;
    target.filterTypeBtn = null;
    target.filterSortBtn = null;
    target.filterCategoryTitle = null;
    target.filterTypeTitle = null;
    target.filterSortTitle = null;
    target.filterItemFirstIcon = null;
    target.filterItemSecondIcon = null;
    target.filterItemThirdIcon = null;
    target.itemContent = null;
    target.firstLevel = null;
    target.secondLevel = null;
    target.recyclerContent = null;
    target.backgroundLayout = null;
    target.mRecyclerView = null;

    // The saved button views are needed because the target's button fields were nulled above.
    viewFilterCategoryBtn.setOnClickListener(null);
    viewFilterCategoryBtn = null;
    viewFilterTypeBtn.setOnClickListener(null);
    viewFilterTypeBtn = null;
    viewFilterSortBtn.setOnClickListener(null);
    viewFilterSortBtn = null;
  }
}
