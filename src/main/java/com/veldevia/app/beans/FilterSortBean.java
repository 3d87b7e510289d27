package com.veldevia.app.beans;

import java.io.Serializable;

/**
 * A sort order for lists; type is the server's order id.
 */
public class FilterSortBean extends BaseFilterBean implements Serializable {

    String type;

    public FilterSortBean(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getType() {
        return type;
    }
}
