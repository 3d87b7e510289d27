/*
 * Holds one READ_HISTORY_TABLE row. ReadHistoryTableDao fills it through the constructor in column
 * order, or refills it through the setters. The underscore names match the property names in
 * ReadHistoryTableDao.Properties.
 */
package com.veldevia.dao.read;

/**
 * One read item: its id and type, the item itself as JSON, and when it was read (milliseconds).
 */
public class ReadHistoryTable {
    /**
     * Null until inserted; the DAO then sets it to SQLite's row id.
     */
    private Long id;
    private String article_id;
    private String type;
    private String json;
    private long create_time;

    /**
     * Arguments follow columns 0 to 4. For a new row pass null as id, and SQLite assigns it on
     * insert.
     */
    public ReadHistoryTable(Long id, String article_id, String type, String json, long create_time) {
        this.id = id;
        this.article_id = article_id;
        this.type = type;
        this.json = json;
        this.create_time = create_time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }
}
