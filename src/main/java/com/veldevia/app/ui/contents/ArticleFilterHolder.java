/*
 * List row that shows the current category, document type and sort labels of a FilterBarBean as
 * three tappable buttons. Tapping one posts a FilterItemClickEvent on the default EventBus naming
 * which filter was tapped. Whatever subscribes to that event decides the response.
 */
package com.veldevia.app.ui.contents;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veldevia.app.R;
import com.veldevia.app.beans.FilterBarBean;
import com.veldevia.base.ui.BaseRecyclerHolder;
import com.veldevia.lib.util.Utils;

import org.greenrobot.eventbus.EventBus;

public class ArticleFilterHolder extends BaseRecyclerHolder<FilterBarBean> {


  @BindView(R.id.item_content)
  LinearLayout itemContent;

  @BindView(R.id.filter_category_btn)
  LinearLayout filterItemFirst;
  @BindView(R.id.filter_type_btn)
  LinearLayout filterItemSecond;
  @BindView(R.id.filter_sort_btn)
  LinearLayout filterItemThird;

  @BindView(R.id.filter_category_title)
  TextView filterCategoryTitle;

  @BindView(R.id.filter_type_title)
  TextView filterTypeTitle;

  @BindView(R.id.filter_sort_title)
  TextView filterSortTitle;

  public ArticleFilterHolder(View parent) {
    super(Utils.getInflate(parent, R.layout.category_filter_bar_layout));
  }

  @Override
  public void onBind(FilterBarBean data) {
      // The first row in the adapter gets no top padding; any other position gets the
      // home_item_margin_top dimension as top padding. Left, right and bottom padding are zero in
      // both cases.
      if(getAdapterPosition() == 0)
          itemView.setPadding(0, 0, 0, 0);
      else
          itemView.setPadding(0, itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.home_item_margin_top), 0, 0);
      // Each button carries the bound bean under tag_data, replaced on every bind as the holder is
      // reused.
      filterItemFirst.setTag(R.id.tag_data,data);
      filterItemSecond.setTag(R.id.tag_data,data);
      filterItemThird.setTag(R.id.tag_data,data);
      itemContent.setVisibility(View.VISIBLE);

      filterCategoryTitle.setText(data.getCategoryText());
      filterTypeTitle.setText(data.getDocumentTypeText());
      filterSortTitle.setText(data.getSortText());
  }

  @OnClick({R.id.filter_category_btn, R.id.filter_type_btn, R.id.filter_sort_btn})
  public void onFirstItemClick(View view) {
      FilterItemClickEvent event = new FilterItemClickEvent();
      // Maps the clicked view's id to a filter type. Only these three ids are bound to this
      // method, so one case always sets the type before the post.
      switch (view.getId()) {
          case R.id.filter_category_btn:
              event.setFilterType(FilterItemClickEvent.FilterType.Category);
              break;
          case R.id.filter_sort_btn:
              event.setFilterType(FilterItemClickEvent.FilterType.Sort);
              break;
          case R.id.filter_type_btn:
              event.setFilterType(FilterItemClickEvent.FilterType.DocumentType);
              break;
      }
      EventBus.getDefault().post(event);
  }
}
