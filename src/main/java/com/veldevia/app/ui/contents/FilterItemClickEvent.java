/*
 * Serializable value object naming which of three filter kinds (category, document type, sort) an
 * event concerns.
 */
package com.veldevia.app.ui.contents;

import java.io.Serializable;

public class FilterItemClickEvent implements Serializable {

    enum FilterType {
        Category,
        DocumentType,
        Sort;
    }

    FilterType filterType;

    public FilterType getFilterType() {
        return filterType;
    }

    public void setFilterType(FilterType filterType) {
        this.filterType = filterType;
    }
}
