/*
 * Shows a paged list of articles for one category, narrowed by three filters (category tag,
 * document type and sort order) that are first read from the launching URI's query. `init` has the
 * presenter turn those raw values into selected filter beans. `getRequestParams` turns the current
 * selections into the request for the category article list. When the first page loads, a
 * child-category row and a filter-bar row are put at the top of the adapter. EventBus events
 * either open a filter menu on `filterBarHolder` or replace one selection and reload the list, so
 * the three selection fields are shared state read by both the request and the bar's labels.
 */
package com.veldevia.app.ui.contents;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.MenuItem;

import com.veldevia.app.R;
import com.veldevia.app.application.VeldeviaApplication;
import com.veldevia.app.beans.ArticleBean;
import com.veldevia.app.beans.BaseFilterBean;
import com.veldevia.app.beans.FilterBarBean;
import com.veldevia.app.beans.FilterBeanMap;
import com.veldevia.app.beans.FilterCategoryBean;
import com.veldevia.app.beans.FilterSortBean;
import com.veldevia.app.beans.FilterTypeBean;
import com.veldevia.app.beans.HomeBean;
import com.veldevia.app.ui.search.SearchActivity;
import com.veldevia.base.ui.BaseLoadMoreAdapter;
import com.veldevia.base.util.ActionBarUtil;
import com.veldevia.base.util.http.ResponseBody;
import com.veldevia.base.util.intent.ActivityBuilder;
import com.veldevia.lib.analytics.AnalyticsUtil;
import com.veldevia.lib.base.ui.base.BaseVeldeviaRecyclerActivity;
import com.veldevia.lib.read.history.IReadHistoryBean;
import com.veldevia.lib.read.history.ReadHistoryDaoHelper;
import com.veldevia.lib.util.Utils;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleListActivity extends BaseVeldeviaRecyclerActivity<ResponseBody<ArticleBean>> implements IArticleListView {


	/**
	 * These keys name the URI query parameters in `init` and the request parameters in
	 * `getRequestParams` alike, so one spelling serves both.
	 */
	private final String TAG_ID = "tag_id";
	private final String DOCUMENT_TYPE = "document_type";
	private final String ORDER_TYPE = "order_type";
	private final String TITLE = "title";
	IArticleListPresenter presenter;
	FilterBarHolder filterBarHolder;
	/**
	 * Holds the selected category; when its chosen child is selected, the child's id is sent
	 * instead of this bean's id.
	 */
	FilterCategoryBean chooseCategoryBean;
	FilterTypeBean chooseCategoryDocumentType;
	FilterSortBean chooseCategorySort;
	/**
	 * A single filter-bar row that is created once and then only has its inner bean swapped, so
	 * the same adapter item is reused on every refresh.
	 */
	HomeBean filterBarHomeBean;
	/**
	 * Built at most once per activity, under the guard `hasTopChildCategory`; it stays null when
	 * the category has no children.
	 */
	HomeBean<FilterCategoryBean> topChildCategory;

	@Override
	protected void init() {
		super.init();
		// The presenter builds every filter list that the later steps read, so if it fails the
		// screen closes instead of running without it.
		try {
			presenter = new ArticleListPresenterImpl();
		} catch (Exception e) {
			e.printStackTrace();
			finish();
			return;
		}
		Uri uri = getIntent().getData();
		if (uri != null) {
			Map<String, String> params = Utils.getUriParams(uri);


			// A missing or empty tag_id resolves to "0", the "全部" entry the presenter adds; an id
			// that matches no tag gives null and closes the screen.
			chooseCategoryBean = presenter.filterCategoryBeanGenerator(params.get(TAG_ID));
			if (chooseCategoryBean == null) {
				finish();
				return;
			}

			// An absent or non-numeric document_type such as "abc" falls back to 0, which matches
			// the "全部类型" entry.
			int documentType = 0;
			if (params.containsKey(DOCUMENT_TYPE)) {
				try {
					documentType = Integer.valueOf(params.get(DOCUMENT_TYPE));
				} catch (NumberFormatException e) {
					documentType = 0;
				}
			}
			// This is null when no document type has this number; `getRequestParams` then leaves
			// the parameter out.
			chooseCategoryDocumentType = presenter.filterTypeBeanGenerator(documentType);


			// An absent order_type resolves to "0", the "默认排序" entry.
			chooseCategorySort = presenter.filterSortGenerator(params.get(ORDER_TYPE));

			// A title given in the URI takes priority over the category's own name.
			if (params.containsKey(TITLE)) {
				setToolbarTitle(params.get(TITLE).toString());
			} else {
				try {
					setToolbarTitle(chooseCategoryBean.getName());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			filterBarHolder = new FilterBarHolder(getParentView(mRecyclerView), this);
		}else{
			// Without URI data there is no category to load, so the screen closes.
			finish();
		}
	}

	@Override
	protected BaseLoadMoreAdapter getAdapter() {
		return new ArticleListAdapter();
	}

	@Override
	protected Map<String, String> getRequestParams() {
		// Example: category "12" with selected child "34", type 2 and sort "1" gives {tag_id=34,
		// document_type=2, order_type=1}. Choosing a parent's first child sends the parent's id
		// anyway, because that "全部" child carries it.
		Map<String, String> params = new HashMap<>();
		if (chooseCategoryBean != null) {
			if (chooseCategoryBean.getChooseChild() != null && chooseCategoryBean.getChooseChild().isSelect()) {
				params.put(TAG_ID, chooseCategoryBean.getChooseChild().getId());
			} else {
				params.put(TAG_ID, chooseCategoryBean.getId());
			}
		}
		if (chooseCategoryDocumentType != null) {
			params.put(DOCUMENT_TYPE, String.valueOf(chooseCategoryDocumentType.getType()));
		}
		if (chooseCategorySort != null) {
			params.put(ORDER_TYPE, chooseCategorySort.getType());
		}

		return params;
	}

	@Override
	protected Flowable getFlowable(Map params) {
		return VeldeviaApplication.getApiService().getCategoryArticleList(params);
	}

	/**
	 * `compareAndSet` lets `homeBeanGenerator` run only once, even when it returns null, so a
	 * category with no children is not looked up again on each refresh.
	 */
	AtomicBoolean hasTopChildCategory = new AtomicBoolean(false);

	@Override
	public void onHttpSuccess(ResponseBody<ArticleBean> articleBeans) {
		try {
			// The page is copied into a list of `IReadHistoryBean` so the read-history helper can
			// check it; the list that helper returns replaces the page's data.
			List<IReadHistoryBean> unReadObj = new ArrayList<>();
			unReadObj.addAll(articleBeans.getList());
			articleBeans.setList(ReadHistoryDaoHelper.getInstance().checkReadState(unReadObj));
			super.onHttpSuccess(articleBeans);//先校正已读状态,再交给父类处理

			// Header rows are put in only for a page below 2, so later pages append articles
			// without repeating the headers.
			if (page < 2) {
				int topPosition = 0;

				if (topChildCategory == null) {
					if (hasTopChildCategory.compareAndSet(false, true)) {
						topChildCategory = presenter.homeBeanGenerator(chooseCategoryBean, chooseCategoryDocumentType);
					}
				}

				// With the child-category row at position 0, the filter bar goes in at position 1
				// below it.
				if (topChildCategory != null) {
					mAdapter.addData(topPosition, topChildCategory);
					topPosition = 1;
				} else {
					//子分类不显示时重置列表刷新的居中位置
					mSwipeRefreshLayout.setProgressViewOffset(false, ActionBarUtil.INSTANCE.getActionBarSize(ArticleListActivity.this),
							Utils.getStatusBarHeightKitkat(this) + ActionBarUtil.INSTANCE.getActionBarSize(ArticleListActivity.this));
				}

				// Refreshes the labels inside `filterBarHomeBean` before that row is put in the
				// list.
				FilterBarBean filterBarBean = filterBarHomeBeanGenerator();

				mAdapter.addData(topPosition, filterBarHomeBean);
				mAdapter.notifyDataSetChanged();
				mRecyclerView.addScrollViewCallbacks(filterBarHolder);
				filterBarHolder.initHeader(filterBarBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@NonNull
	private FilterBarBean filterBarHomeBeanGenerator() {
		FilterBarBean filterBarBean = new FilterBarBean();
		if (chooseCategoryBean.getChooseChild() != null && chooseCategoryBean.getChildren() != null && chooseCategoryBean.getChooseChild()
				.isSelect() && !chooseCategoryBean.getChooseChild().getId().equals(chooseCategoryBean.getChildren().get(0).getId())) {
			filterBarBean.setCategoryText(chooseCategoryBean.getChooseChild().getName());

		} else {
			filterBarBean.setCategoryText(chooseCategoryBean.getName());
		}
		filterBarBean.setDocumentTypeText(chooseCategoryDocumentType.getName());
		filterBarBean.setSortText(chooseCategorySort.getName());

		if (filterBarHomeBean == null) {
			filterBarHomeBean = new HomeBean<>(HomeBean.BeanType.categoryFilter, filterBarBean);
		} else {
			filterBarHomeBean.setBean(filterBarBean);
		}
		return filterBarBean;
	}


	@Subscribe

	public void onEvent(FilterItemClickEvent e) {
		switch (e.getFilterType()) {
			case Category:
				filterBarHolder.categoryBtnPerformClick();
				break;
			case DocumentType:
				filterBarHolder.typeBtnPerformClick();
				break;
			case Sort:
				filterBarHolder.sortBtnPerformClick();
				break;
		}
	}

	@Subscribe

	public void onEvent(BaseFilterBean baseFilterBean) {
		if (baseFilterBean.isFilterCategoryBean()) {

			if (chooseCategoryBean != null) {
				chooseCategoryBean.setSelect(false);
				if (chooseCategoryBean.getChooseChild() != null) {
					chooseCategoryBean.getChooseChild().setSelect(false);
				}
			}
			chooseCategoryBean = presenter.filterCategoryBeanGenerator(baseFilterBean.convertToFilterCategoryBean().getId());
		} else if (baseFilterBean.isFilterTypeBean()) {
			chooseCategoryDocumentType = presenter.filterTypeBeanGenerator(baseFilterBean.convertToFilterTypeBean().getType());
		} else if (baseFilterBean.isFilterSortBean()) {
			chooseCategorySort = presenter.filterSortGenerator(baseFilterBean.convertToFilterSortBean().getType());
		}

		// After any selection changes, the list scrolls to the top, the bar's labels are rebuilt,
		// the adapter is notified and a refresh starts with the new parameters.
		scrollToTop();
		filterBarHolder.initHeader(filterBarHomeBeanGenerator());
		mAdapter.notifyDataSetChanged();
		startRefresh();
	}

	@Override
	public FilterCategoryBean getChooseCategoryBean() {
		return chooseCategoryBean;
	}

	@Override
	public FilterTypeBean getChooseTypeBean() {
		return chooseCategoryDocumentType;
	}

	@Override
	public FilterSortBean getChooseSortBean() {
		return chooseCategorySort;
	}

	@Override
	public FilterBeanMap getFilterBeanMap() {
		return presenter.getFilterBeanMap();
	}

	@Override
	public void setChooseCategoryBean(FilterCategoryBean chooseCategoryBean) {
		this.chooseCategoryBean = chooseCategoryBean;
	}

	@Override
	public void setChooseTypeBean(FilterTypeBean chooseTypeBean) {
		this.chooseCategoryDocumentType = chooseTypeBean;
	}

	@Override
	public void setChooseSortBean(FilterSortBean chooseSortBean) {
		this.chooseCategorySort = chooseSortBean;
	}

	@Override
	public void onLoadMore() {

		// The "loadmore" analytics event is sent only when `page` is not 0, and before the base
		// class loads the next page.
		if (page != 0) {
			try {
				JSONObject loadMoreData = new JSONObject();
				loadMoreData.put("loadmore_from", "内容列表页");
				AnalyticsUtil.track("loadmore", loadMoreData);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		super.onLoadMore();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The search item opens `SearchActivity`, and the item is still passed to the base class.
		if (item.getItemId() == R.id.search) {
			new ActivityBuilder(mContext, SearchActivity.class).start();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected int layoutRes() {
		return R.layout.activity_common_recycler;
	}

	@Override
	protected int menuId() {
		return R.menu.menu_article_list;
	}

	@Override
	protected boolean needEventBus() {
		return true;
	}
}
