/*
 * Groups the three filter option lists. Their field names match the TAGS, DOCUMENT_TYPES and
 * ORDER_TYPES keys in BaseFilterBean.
 */
package com.veldevia.app.beans;

import java.io.Serializable;
import java.util.List;

public class FilterBeanMap implements Serializable {

    /**
     * There are no setters, so a list stays null unless it is filled by field access. Callers
     * should check for null.
     */
    List<FilterCategoryBean> tags;

    List<FilterTypeBean> document_types;

    List<FilterSortBean> order_types;

    public List<FilterCategoryBean> getTags() {
        return tags;
    }

    public List<FilterTypeBean> getDocument_types() {
        return document_types;
    }

    public List<FilterSortBean> getOrder_types() {
        return order_types;
    }
}
