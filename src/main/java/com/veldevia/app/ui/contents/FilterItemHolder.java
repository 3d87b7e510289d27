/*
 * Row holder for the filter lists; it inflates one item layout and shows a filter bean's name.
 */
package com.veldevia.app.ui.contents;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.veldevia.app.R;
import com.veldevia.app.beans.BaseFilterBean;
import com.veldevia.base.ui.BaseRecyclerHolder;
import com.veldevia.lib.util.Utils;

public class FilterItemHolder extends BaseRecyclerHolder<BaseFilterBean> {

    @BindView(R.id.category_title)
    TextView categoryTitle;

    public FilterItemHolder(View parentView) {
        super(Utils.getInflate(parentView, R.layout.category_filter_bar_item));
    }

    /**
     * Selected state is set both ways because recycled rows can keep a previous bean's state;
     * FilterBarHolder moves highlights by flipping isSelect and refreshing.
     */
    @Override
    public void onBind(BaseFilterBean data) {
        categoryTitle.setText(data.getName());
        if (data.isSelect()) {
            categoryTitle.setSelected(true);
        } else {
            categoryTitle.setSelected(false);
        }
    }
}
