/*
 * Holds a numeric document-type filter together with its display name, whose field is inherited
 * from BaseFilterBean.
 */
package com.veldevia.app.beans;

import java.io.Serializable;

/**
 * A document-type filter: 0 all, 1 article, 2 document, 3 video.
 */
public class FilterTypeBean extends BaseFilterBean implements Serializable {

    int type;

    public FilterTypeBean(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }
}
