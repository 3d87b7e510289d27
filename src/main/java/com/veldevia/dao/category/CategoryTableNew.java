/*
 * A plain entity for one CATEGORY_TABLE_NEW row, keeping three separate seen counts (articles,
 * documents, videos) for one category id. CategoryTableNewDao builds it through the five-argument
 * constructor in column order and refreshes it through the setters.
 */
package com.veldevia.dao.category;

/**
 * How many articles, documents and videos of a category the user has seen.
 */
public class CategoryTableNew {
    private Long id;
    private String category_id;
    /**
     * Each of the three counts is an Integer that may be null, and null is stored as NULL rather
     * than 0.
     */
    private Integer article_total;
    private Integer document_total;
    private Integer video_total;

    /**
     * The argument order follows the column order, which is the order CategoryTableNewDao passes
     * the cursor values in.
     */
    public CategoryTableNew(Long id, String category_id, Integer article_total, Integer document_total,
                            Integer video_total) {
        this.id = id;
        this.category_id = category_id;
        this.article_total = article_total;
        this.document_total = document_total;
        this.video_total = video_total;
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

    public Integer getArticle_total() {
        return article_total;
    }

    public void setArticle_total(Integer article_total) {
        this.article_total = article_total;
    }

    public Integer getDocument_total() {
        return document_total;
    }

    public void setDocument_total(Integer document_total) {
        this.document_total = document_total;
    }

    public Integer getVideo_total() {
        return video_total;
    }

    public void setVideo_total(Integer video_total) {
        this.video_total = video_total;
    }
}
