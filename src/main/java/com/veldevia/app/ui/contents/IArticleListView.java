/*
 * Contract the filter bar uses to read and store the current category, type and sort choices and
 * the FilterBeanMap listing all options; FilterBarHolder sets select flags directly on the beans
 * it gets back.
 */
package com.veldevia.app.ui.contents;

import com.veldevia.app.beans.FilterBeanMap;
import com.veldevia.app.beans.FilterCategoryBean;
import com.veldevia.app.beans.FilterSortBean;
import com.veldevia.app.beans.FilterTypeBean;

public interface IArticleListView {

    public FilterCategoryBean getChooseCategoryBean();

    public FilterTypeBean getChooseTypeBean();

    public FilterSortBean getChooseSortBean();

    public void setChooseCategoryBean(FilterCategoryBean bean);

    public void setChooseTypeBean(FilterTypeBean bean);

    public void setChooseSortBean(FilterSortBean bean);

    public FilterBeanMap getFilterBeanMap();
}
