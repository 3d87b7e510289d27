/*
 * Drives a filter bar with category, document-type and sort buttons. Each button opens a drop-down
 * of one or two lists over a background view, and the picked filter bean is posted on the default
 * EventBus. Button taps go through onFilterBtnClick and changeBarState, which track the open
 * button in preClickTitle/preClickIcon; list taps arrive in onItemClick, which tracks the
 * highlighted bean in mPreClickBean. Confirmed picks and taps on empty list space close the panel
 * by posting a click on the background, and scroll callbacks show or hide the bar row.
 */
package com.veldevia.app.ui.contents;

import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldevia.app.R;
import com.veldevia.app.beans.BaseFilterBean;
import com.veldevia.app.beans.FilterBarBean;
import com.veldevia.app.beans.FilterCategoryBean;
import com.veldevia.app.widget.TouchOutRecyclerView;
import com.veldevia.base.ui.BaseRecyclerAdapter;
import com.veldevia.base.widget.ObservableScrollViewCallbacks;
import com.veldevia.base.widget.ScrollState;
import com.veldevia.base.widget.pull.LoadMoreRecyclerView;
import com.veldevia.lib.analytics.AnalyticsUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class FilterBarHolder implements ObservableScrollViewCallbacks, View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener<BaseFilterBean>, TouchOutRecyclerView.OnNoChildClickListener {

    @BindView(R.id.background_layout)
    public View backgroundLayout;
    @BindView(R.id.filter_type_btn)
    LinearLayout filterTypeBtn;
    @BindView(R.id.filter_type_title)
    TextView filterTypeTitle;
    @BindView(R.id.filter_type_icon)
    View filterItemSecondIcon;
    @BindView(R.id.filter_sort_title)
    TextView filterSortTitle;
    @BindView(R.id.filter_category_title)
    TextView filterCategoryTitle;
    @BindView(R.id.first_level)
    TouchOutRecyclerView firstLevel;
    @BindView(R.id.recycler_content)
    LinearLayout recyclerContent;
    @BindView(R.id.filter_category_icon)
    View filterItemFirstIcon;
    @BindView(R.id.filter_sort_btn)
    LinearLayout filterSortBtn;
    @BindView(R.id.recycler)
    LoadMoreRecyclerView mRecyclerView;
    @BindView(R.id.filter_sort_icon)
    View filterItemThirdIcon;
    @BindView(R.id.item_content)
    LinearLayout itemContent;
    @BindView(R.id.second_level)
    TouchOutRecyclerView secondLevel;
    @BindView(R.id.filter_category_btn)
    LinearLayout filterCategoryBtn;
    /**
     * The first list holds tags, document types or sort orders, depending on the open button; the
     * second list holds only a category's children.
     */
    FilterAdapter firstAdapter;
    FilterAdapter secondAdapter;
    IArticleListView articleListView;
    /**
     * Icon and title of the button whose panel is open; both are set and cleared together, and
     * null means no panel is open.
     */
    View preClickIcon;
    TextView preClickTitle;
    /**
     * Highlighted bean in the first list, or the parent category when a child is picked;
     * deselected and cleared on any button tap or when the first list hides.
     */
    BaseFilterBean mPreClickBean;
    private View itemView;

    /**
     * With attachToRoot true, inflate returns rootView itself, so itemView and the bindings cover
     * the whole root that now holds the bar layout. Both lists report to this holder, and
     * onItemClick tells them apart by adapter.
     */
    public FilterBarHolder(View rootView, IArticleListView view) {
        itemView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.category_filter_bar_recycler_content, (ViewGroup) rootView, true);
        ButterKnife.bind(this, itemView);
        articleListView = view;
        firstAdapter = new FilterAdapter();
        secondAdapter = new FilterAdapter();
        firstLevel.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        secondLevel.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        firstLevel.setAdapter(firstAdapter);
        secondLevel.setAdapter(secondAdapter);
        firstAdapter.setOnItemClickListener(this);
        secondAdapter.setOnItemClickListener(this);
        firstLevel.setOnNoChildClickListener(this);
        secondLevel.setOnNoChildClickListener(this);
    }

    public View getItemView() {
        return itemView;
    }

    public void setItemView(View itemView) {
        this.itemView = itemView;
    }

    /**
     * The previous button's arrow and title are reset and the old highlight is dropped first, so
     * at most one button and one bean look selected. Example: the category panel is open and sort
     * is tapped; the category arrow returns to 0, the sort arrow turns to 180 and is stored, so
     * isShowing is false and showSortPanel swaps the first list to sort orders without closing.
     */
    @OnClick({R.id.filter_category_btn, R.id.filter_sort_btn, R.id.filter_type_btn})
    public void onFilterBtnClick(View btn) {
        resetBarState();
        if (mPreClickBean != null) {
            mPreClickBean.setSelect(false);
            mPreClickBean = null;
        }
        switch (btn.getId()) {
            case R.id.filter_category_btn:
                changeBarState(filterCategoryTitle, filterItemFirstIcon);
                articleListView.getChooseCategoryBean().setSelect(true);
                showCategoryPanel();
                break;
            case R.id.filter_type_btn:
                changeBarState(filterTypeTitle, filterItemSecondIcon);
                articleListView.getChooseTypeBean().setSelect(true);
                showTypePanel();

                break;
            case R.id.filter_sort_btn:
                changeBarState(filterSortTitle, filterItemThirdIcon);
                articleListView.getChooseSortBean().setSelect(true);
                showSortPanel();
                break;
        }
    }

    /**
     * Posting defers the click until current main-thread work is done; the click then runs through
     * the button's bound listener like a real tap.
     */
    public void categoryBtnPerformClick() {
        itemView.post(new Runnable() {
            @Override
            public void run() {
                filterCategoryBtn.performClick();
            }
        });
    }

    public void typeBtnPerformClick() {
        itemView.post(new Runnable() {
            @Override
            public void run() {
                filterTypeBtn.performClick();
            }
        });
    }

    public void sortBtnPerformClick() {
        itemView.post(new Runnable() {
            @Override
            public void run() {
                filterSortBtn.performClick();
            }
        });
    }

    /**
     * Returns false and clears the stored button when the tapped title is already open, so the
     * panel method sees isShowing true and closes. Otherwise it flips the arrow between 0 and 180
     * degrees together with the title's selected state.
     */
    private boolean changeBarState(TextView textView, View iconView) {
        if (textView == preClickTitle) {
            preClickTitle = null;
            preClickIcon = null;
            return false;
        }
        if (iconView.getRotation() == 0) {
            iconView.setRotation(180);
            textView.setSelected(true);
        } else {
            iconView.setRotation(0);
            textView.setSelected(false);
        }
        preClickIcon = iconView;
        preClickTitle = textView;
        return true;
    }

    @Override
    public void onItemClick(BaseRecyclerAdapter adapter, int position, BaseFilterBean data) {
        // If nothing is highlighted yet, the view's stored choice of the same kind counts as the
        // previous bean, so its select flag is cleared before the tapped bean is selected.
        if (adapter == firstAdapter) {
            if (mPreClickBean == null) {
                if (data.isFilterCategoryBean()) {
                    mPreClickBean = articleListView.getChooseCategoryBean();
                } else if (data.isFilterTypeBean()) {
                    mPreClickBean = articleListView.getChooseTypeBean();
                } else if (data.isFilterSortBean()) {
                    mPreClickBean = articleListView.getChooseSortBean();
                }
            }
            mPreClickBean.setSelect(false);
            mPreClickBean = data;
            mPreClickBean.setSelect(true);
            adapter.notifyDataSetChanged();

            // Only category picks are tracked; a failure while building or sending the event is
            // printed and does not stop the selection.
            try {
                JSONObject properties = new JSONObject();
                if (data.isFilterCategoryBean()) {
                    properties.put("category_name", data.getName());
                    AnalyticsUtil.track("click_category",properties);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }


            // A category with children fills the second list instead of confirming; leaf
            // categories, types and sorts confirm at once.
            if (mPreClickBean.isFilterCategoryBean()) {
                if (((FilterCategoryBean) mPreClickBean).getChildren() != null) {
                    secondLevel.setVisibility(View.VISIBLE);
                    setAdapterData(secondAdapter, mPreClickBean.convertToFilterCategoryBean());
                } else {
                    confirmSelect(data);
                }
            } else {
                confirmSelect(data);
            }
        } else {
            // mPreClickBean is the parent picked in the first list, or the view's chosen category
            // when the panel opened with its children already shown. The parent's old chosen child
            // is deselected and replaced before confirming.
            if (mPreClickBean == null) {
                mPreClickBean = articleListView.getChooseCategoryBean();
            }
            FilterCategoryBean filterCategoryBean = mPreClickBean.convertToFilterCategoryBean();
            if (filterCategoryBean.getChooseChild() != null) {
                filterCategoryBean.getChooseChild().setSelect(false);
            }
            data.setSelect(true);
            filterCategoryBean.setChooseChild(data.convertToFilterCategoryBean());
            try {
                JSONObject properties = new JSONObject();
                if (data.isFilterCategoryBean()) {
                    properties.put("category_name", data.getName());
                    AnalyticsUtil.track("click_category",properties);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            confirmSelect(data);
        }
    }

    @Override
    public void onNoChildClick() {
        backgroundPerformClick();
    }

    /**
     * Only the close is posted, so the bean reaches EventBus first; the later hideAllList then
     * clears mPreClickBean and its select flag.
     */
    private void confirmSelect(BaseFilterBean data) {
        backgroundPerformClick();
        EventBus.getDefault().post(data);
    }

    /**
     * performClick reaches onClick only while showBackground has set this holder as the listener;
     * after hideBackground, the posted click does nothing.
     */
    private void backgroundPerformClick() {
        itemView.post(new Runnable() {
            @Override
            public void run() {
                backgroundLayout.performClick();
            }
        });
    }

    public void initHeader(FilterBarBean barBean) {
        filterCategoryTitle.setText(barBean.getCategoryText());
        filterTypeTitle.setText(barBean.getDocumentTypeText());
        filterSortTitle.setText(barBean.getSortText());
    }

    private void showBar() {
        itemContent.setVisibility(View.VISIBLE);
    }

    /**
     * After both lists and the background are hidden, clearing preClickTitle/preClickIcon makes
     * the next button tap open a panel. The bar row is hidden when the list's own copy of the bar
     * is still on screen.
     */
    private void hideAllList() {
        hideFirstList();
        hideSecondList();
        hideBackground();
        resetBarState();
        if (!isScrollShow()) {
            hideBar();
        }
        preClickTitle = null;
        preClickIcon = null;
    }

    /**
     * The icon alone is checked because changeBarState and hideAllList always set and clear it
     * together with the title.
     */
    private void resetBarState() {
        if (preClickIcon != null) {
            preClickIcon.setRotation(0);
            preClickTitle.setSelected(false);
        }
    }

    private void showAllList() {
        showFirstList();
        showSecondList();
        showBackground();
    }

    private void hideFirstList() {
        firstLevel.setVisibility(View.GONE);
        if (mPreClickBean != null) {
            mPreClickBean.setSelect(false);
            mPreClickBean = null;
        }
    }

    private void hideSecondList() {
        secondLevel.setVisibility(View.GONE);
    }

    private void showFirstList() {
        firstLevel.setVisibility(View.VISIBLE);
    }

    private void showSecondList() {
        secondLevel.setVisibility(View.VISIBLE);
    }

    /**
     * Removing the listener makes later posted background clicks no-ops.
     */
    private void hideBackground() {
        backgroundLayout.setVisibility(View.GONE);
        backgroundLayout.setOnClickListener(null);
        backgroundLayout.setClickable(false);
    }

    private void showBackground() {
        backgroundLayout.setVisibility(View.VISIBLE);
        backgroundLayout.setClickable(true);
        backgroundLayout.setOnClickListener(this);
    }

    private void hideBar() {
        itemContent.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.background_layout) {
            hideAllList();
        }
    }

    private void setAdapterData(FilterAdapter adapter, FilterCategoryBean filterCategoryBean) {
        setAdapterData(adapter, filterCategoryBean.getChildren());
    }

    /**
     * A null list keeps the adapter's current items; the new ArrayList keeps the adapter from
     * holding the source list itself.
     */
    private void setAdapterData(FilterAdapter adapter, List children) {
        if (children == null) {
            return;
        }
        List data = new ArrayList();
        data.addAll(children);
        adapter.setData(data);
        adapter.notifyDataSetChanged();
    }


    /**
     * Reacts to every scroll step regardless of direction or dragging, so the bar row always
     * follows isScrollShow.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        if (isScrollShow()) {
            showBar();
        } else {
            hideBar();
        }
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    /**
     * isShowing is true here only when changeBarState has just cleared the open button because the
     * same button was tapped again, so the panel closes. Otherwise, tags fill the first list and
     * the chosen category's children, if any, fill the second.
     */
    public void showCategoryPanel() {
        if (isShowing()) {
            hideAllList();
        } else {
            showBar();
            showAllList();
            setAdapterData(firstAdapter, articleListView.getFilterBeanMap().getTags());
            if (articleListView.getChooseCategoryBean().getChildren() == null) {
                hideSecondList();
            } else {
                setAdapterData(secondAdapter, articleListView.getChooseCategoryBean());
            }
        }
    }

    public void showTypePanel() {
        if (isShowing()) {
            hideAllList();
        } else {
            showOnlyOneList();
            setAdapterData(firstAdapter, articleListView.getFilterBeanMap().getDocument_types());
        }
    }

    private void showOnlyOneList() {
        showBar();
        showFirstList();
        showBackground();
        hideSecondList();
    }

    public void showSortPanel() {
        if (isShowing()) {
            hideAllList();
        } else {
            showOnlyOneList();
            setAdapterData(firstAdapter, articleListView.getFilterBeanMap().getOrder_types());
        }
    }

    // changeBarState clears preClickIcon when the already open button is tapped again
    private boolean isShowing() {
        return preClickIcon == null;
    }

    /**
     * Checks the copy of the bar inside the article list. Top plus top padding above 0 means it is
     * still visible, so the result is false: top 40 with padding 0 gives false, while top -60 with
     * padding 20 gives -40 and true. If no such view is in the list, the result is true.
     */
    private boolean isScrollShow() {
        View barView = mRecyclerView.findViewById(R.id.filter_bar_main);
        if (barView != null) {
            return barView.getTop() + barView.getPaddingTop() > 0 ? false : true;
        }
        return true;
    }
}
