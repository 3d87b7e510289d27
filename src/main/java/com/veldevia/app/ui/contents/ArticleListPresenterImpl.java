/*
 * Builds the filter option lists from the shared category data and turns ids and types into the
 * beans that are shown as selected. The constructor puts an "all" or default entry first in every
 * list, and the lookups then set select flags on those shared beans. `homeBeanGenerator` turns the
 * selected category's children into a child-category row with unread totals.
 */
package com.veldevia.app.ui.contents;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.veldevia.app.beans.FilterBeanMap;
import com.veldevia.app.beans.FilterCategoryBean;
import com.veldevia.app.beans.FilterSortBean;
import com.veldevia.app.beans.FilterTypeBean;
import com.veldevia.app.beans.HomeBean;
import com.veldevia.app.shared.VeldeviaCommonShared;
import com.veldevia.db.CategoryDaoHelper;
import com.veldevia.db.CategoryNewDaoHelper;
import com.veldevia.db.ICategoryBean;
import com.veldevia.db.ICategoryBeanNew;

import java.util.List;

public class ArticleListPresenterImpl implements IArticleListPresenter {
	FilterBeanMap filterBeanMap;

	public ArticleListPresenterImpl() {
		filterBeanMap = VeldeviaCommonShared.getInstance().getAllCategory();
		List<FilterCategoryBean> tags = filterBeanMap.getTags();
		// Puts the top-level "全部" tag with id "0" first, so an empty tag id resolves to it.
		tags.add(0, new FilterCategoryBean("0","全部"));
		for (int i = 0; i < tags.size(); i++) {
			if (tags.get(i).getChildren() != null) {
				// Each parent's first child reuses the parent's id, so choosing it requests the
				// whole parent category.
				tags.get(i).getChildren().add(0, new FilterCategoryBean(tags.get(i).getId(), "全部" + tags.get(i).getName()));
			}
		}
		filterBeanMap.getDocument_types().add(0, new FilterTypeBean(0, "全部类型"));
		filterBeanMap.getOrder_types().add(0, new FilterSortBean("0", "默认排序"));
	}


	@Override
	public FilterBeanMap getFilterBeanMap() {
		return filterBeanMap;
	}

	@Override
	public FilterCategoryBean filterCategoryBeanGenerator(String tagId) {
		// Depth-first search over the tags. Example: tags ["0", A "1" with children ["1", "5"]]
		// and id "5": "0" and "1" fail at top level, and the search of A's children matches "5".
		// This marks "5" and A selected, sets "5" as A's chosen child and returns A. With id "1",
		// A matches at top level first, and its first child becomes the chosen one.
		return getFilterCategoryBean(TextUtils.isEmpty(tagId) ? "0" : tagId, null, filterBeanMap.getTags());
	}

	@Nullable
	private FilterCategoryBean getFilterCategoryBean(String tagId, FilterCategoryBean parent, List<FilterCategoryBean> childrenList) {
		if (childrenList == null) {
			return null;
		}
		for (int i = 0; i < childrenList.size(); i++) {
			if (childrenList.get(i).getId().equals(tagId)) {
				childrenList.get(i).setSelect(true);
				if (parent != null) {
					parent.setSelect(true);
					parent.setChooseChild(childrenList.get(i));
					return parent;
				} else if (childrenList.get(i).getChildren() != null) {
					// Every non-null children list has at least the "全部" entry the constructor
					// added, so index 0 exists.
					FilterCategoryBean child = childrenList.get(i).getChildren().get(0);
					//顶级分类有子集时默认选中第一个子集
					child.setSelect(true);
					childrenList.get(i).setChooseChild(child);
				}
				return childrenList.get(i);
			} else {
				FilterCategoryBean bean = getFilterCategoryBean(tagId, childrenList.get(i), childrenList.get(i).getChildren());
				if (bean != null) {
					return bean;
				}
			}
		}
		return null;
	}

	@Override
	public FilterTypeBean filterTypeBeanGenerator(int type) {
		List<FilterTypeBean> document_types = filterBeanMap.getDocument_types();
		for (int i = 0; i < document_types.size(); i++) {
			if (document_types.get(i).getType() == type) {
				return document_types.get(i);
			}
		}
		return null;
	}

	@Override
	public FilterSortBean filterSortGenerator(String filterType) {
		// A null or empty sort type becomes "0", the default entry.
		filterType = TextUtils.isEmpty(filterType) ? "0" : filterType;

		List<FilterSortBean> order_types = filterBeanMap.getOrder_types();
		for (int i = 0; i < order_types.size(); i++) {
			if (order_types.get(i).getType().equals(filterType)) {
				return order_types.get(i);
			}
		}
		return null;
	}

	@Override
	public HomeBean<FilterCategoryBean> homeBeanGenerator(FilterCategoryBean chooseCategoryO, FilterTypeBean
			chooseCategoryDocumentType) {
		try {
			if (chooseCategoryO.getChildren() != null) {
				// Skips index 0, the "全部" child; for example, four children give a view of the
				// last three.
				List<FilterCategoryBean> children = chooseCategoryO.getChildren().subList(1, chooseCategoryO.getChildren().size());
				List filterCategoryBeans;
				// Document type 0 counts unread items through `CategoryDaoHelper` and any other
				// type through `CategoryNewDaoHelper`; the same beans are cast through a raw
				// `List` to fit each helper.
				if (chooseCategoryDocumentType.getType() == 0) {
					filterCategoryBeans = CategoryDaoHelper.getInstance().calculateUnReadDocTotal((List<ICategoryBean>) (List) children);
				} else {
					filterCategoryBeans = CategoryNewDaoHelper.getInstance().calculateUnReadDocTotal((List<ICategoryBeanNew>) (List) children);
				}

				// Each returned bean records the current document type.
				for (int i = 0; i < filterCategoryBeans.size(); i++) {
					((FilterCategoryBean) filterCategoryBeans.get(i)).setFilterTypeBean(chooseCategoryDocumentType);

				}
				return new HomeBean<>(HomeBean.BeanType.category, filterCategoryBeans);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A category without children, or a failed count, gives null, and the activity then shows
		// no child-category row.
		return null;
	}
}
