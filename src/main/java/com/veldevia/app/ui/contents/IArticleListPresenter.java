/*
 * Contract for the article list presenter: it builds type, category and sort beans from an index,
 * a tag name or an id, supplies the FilterBeanMap, and builds a HomeBean from a category and type
 * choice.
 */
package com.veldevia.app.ui.contents;

import com.veldevia.app.beans.FilterBeanMap;
import com.veldevia.app.beans.FilterCategoryBean;
import com.veldevia.app.beans.FilterSortBean;
import com.veldevia.app.beans.FilterTypeBean;
import com.veldevia.app.beans.HomeBean;

public interface IArticleListPresenter {
    public HomeBean<FilterCategoryBean> homeBeanGenerator(FilterCategoryBean categoryBean, FilterTypeBean filterTypeBean);

    public FilterTypeBean filterTypeBeanGenerator(int index);

    public FilterCategoryBean filterCategoryBeanGenerator(String tag_name);

    public FilterBeanMap getFilterBeanMap();

    public FilterSortBean filterSortGenerator(String id);
}
