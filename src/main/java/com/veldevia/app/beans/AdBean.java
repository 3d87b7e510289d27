/*
 * Holds one ad record: its id, title, image and link fields, status values, timestamps and an edit
 * flag. Values come in through the twelve-argument constructor or by direct field access from the
 * same package. After construction, setEnd_ts and setPic_url are the class's only setters.
 */
package com.veldevia.app.beans;

import java.io.Serializable;

/**
 * "id": "1",
 * "title": "测试1",
 * "pic_url": "http://xxxx.jpg",
 * "type_name": "外链",
 * "type_value": "",
 * "status": 1,
 * "promo_status":"下线"
 * "status_str":"开始：2012-12-12，结束：2012-12-12"
 * "can_modify":true
 * "create_ts": 1222222,
 * "update_ts": 121212
 */
public class AdBean implements Serializable {
    /**
     * Starts as a fixed string. Neither constructor assigns it, so it keeps that value until
     * setEnd_ts replaces it.
     */
    String end_ts = "1559527516";

    String id;
    String title;
    String pic_url;
    String inner_url;
    int status;
    long create_ts;
    long update_ts;
    String type_name;
    String type_value;
    String promo_status;
    String status_str;
    boolean can_modify;

    /**
     * Leaves every field except end_ts at Java defaults: strings are null, numbers are zero and
     * can_modify is false.
     */
    public AdBean() {
    }

    /**
     * Assigns the twelve arguments one to one. end_ts is not among them, so it keeps its default
     * here too.
     */
    public AdBean(String id, String title, String pic_url, String inner_url, int status, long create_ts, long update_ts, String type_name, String type_value, String promo_status, String status_str, boolean can_modify) {
        this.id = id;
        this.title = title;
        this.pic_url = pic_url;
        this.inner_url = inner_url;
        this.status = status;
        this.create_ts = create_ts;
        this.update_ts = update_ts;
        this.type_name = type_name;
        this.type_value = type_value;
        this.promo_status = promo_status;
        this.status_str = status_str;
        this.can_modify = can_modify;
    }

    public String getEnd_ts() {
        return end_ts;
    }

    public void setEnd_ts(String end_ts) {
        this.end_ts = end_ts;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPic_url() {
        return pic_url;
    }

    /**
     * The image link can be swapped after construction, unlike the other data fields.
     */
    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getInner_url() {
        return inner_url;
    }

    public int getStatus() {
        return status;
    }

    public long getCreate_ts() {
        return create_ts;
    }

    public long getUpdate_ts() {
        return update_ts;
    }

    public String getType_name() {
        return type_name;
    }

    public String getType_value() {
        return type_value;
    }

    public String getPromo_status() {
        return promo_status;
    }

    public String getStatus_str() {
        return status_str;
    }

    public boolean isCan_modify() {
        return can_modify;
    }
}
