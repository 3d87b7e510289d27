/*
 * Shared base for filter options: a display name, a selection flag and string keys for the three
 * filter groups. The is methods test the runtime subclass with instanceof. The convert methods
 * cast this to that subclass, so the matching is check should come first.
 */
package com.veldevia.app.beans;

import java.io.Serializable;

public class BaseFilterBean implements Serializable {

    /**
     * 全部
     */
    public static final String ALL = "全部";
    /**
     * 标签
     */
    public static final String TAGS = "tags";
    /**
     * 文件类型
     */
    public static final String DOCUMENT_TYPES = "document_types";
    /**
     * 排序方式
     */
    public static final String ORDER_TYPES = "order_types";

    public String name;

    /**
     * False until setSelect changes it.
     */
    boolean isSelect = false;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public  boolean isFilterCategoryBean(){

        return this instanceof FilterCategoryBean;
    }

    public  boolean isFilterTypeBean(){

        return this instanceof FilterTypeBean;
    }

    public  boolean isFilterSortBean(){

        return this instanceof FilterSortBean;
    }

    /**
     * A plain cast with no check. On an instance of another subclass it throws ClassCastException,
     * and the two methods below behave the same way.
     */
    public FilterCategoryBean convertToFilterCategoryBean(){

        return (FilterCategoryBean)this;
    }

    public FilterTypeBean convertToFilterTypeBean(){

        return (FilterTypeBean)this;
    }

    public FilterSortBean convertToFilterSortBean(){

        return (FilterSortBean)this;
    }
}
