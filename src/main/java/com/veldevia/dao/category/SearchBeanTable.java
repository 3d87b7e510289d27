package com.veldevia.dao.category;

/**
 * One search keyword. first is not stored: it marks the newest row of a list that is shown.
 */
public class SearchBeanTable {
    private Long id;
    private String keyword;
    private boolean first;

    public SearchBeanTable(String keyword) {
        this.keyword = keyword;
    }

    public SearchBeanTable(Long id, String keyword) {
        this.id = id;
        this.keyword = keyword;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }
}
