/*
 * A plain entity holding one CATEGORY_TABLE row, which CategoryTableDao builds through the
 * three-argument constructor and refreshes through the setters; id stays null until the row is
 * inserted.
 */
package com.veldevia.dao.category;

/**
 * How many documents of a category the user has seen (its doc_total when last opened).
 */
public class CategoryTable {
    private Long id;
    private String category_id;
    /**
     * Nullable, so a missing count is stored as a NULL DOC_TOTAL rather than 0.
     */
    private Integer doc_total;

    public CategoryTable(Long id, String category_id, Integer doc_total) {
        this.id = id;
        this.category_id = category_id;
        this.doc_total = doc_total;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public Integer getDoc_total() {
        return doc_total;
    }

    public void setDoc_total(Integer doc_total) {
        this.doc_total = doc_total;
    }
}
