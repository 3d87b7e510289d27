/*
 * Holds the three texts shown in a filter bar: category, document type and sort. Each is read and
 * written through a plain getter and setter with no checks.
 */
package com.veldevia.app.beans;

import java.io.Serializable;

/**
 * 筛选
 */

public class FilterBarBean implements Serializable {

    /**
     * All three are null until their setters run.
     */
    String categoryText;
    String documentTypeText;
    String sortText;

    public String getCategoryText() {
        return categoryText;
    }

    public void setCategoryText(String categoryText) {
        this.categoryText = categoryText;
    }

    public String getDocumentTypeText() {
        return documentTypeText;
    }

    public void setDocumentTypeText(String documentTypeText) {
        this.documentTypeText = documentTypeText;
    }

    public String getSortText() {
        return sortText;
    }

    public void setSortText(String sortText) {
        this.sortText = sortText;
    }
}
