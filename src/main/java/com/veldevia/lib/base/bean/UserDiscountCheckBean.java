/*
 * Serializable discount-check result whose fields have getters only, plus an isValid test that
 * combines four of them.
 */
package com.veldevia.lib.base.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class UserDiscountCheckBean implements Serializable {
    String detail_url;
    String buy_url;
    boolean is_new ;
    boolean is_old;
    boolean is_annual;
    String reduce;
    String img_url;
    boolean is_auth;
    String title;
    String teacher;
    String sale_desc;

    public boolean isIs_auth() {
        return is_auth;
    }

    public String getSale_desc() {
        return sale_desc;
    }

    public String getTeacher() {
        return teacher;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public String getBuy_url() {
        return buy_url;
    }

    public boolean isIs_new() {
        return is_new;
    }

    public boolean isIs_old() {
        return is_old;
    }

    public boolean isIs_annual() {
        return is_annual;
    }

    public String getReduce() {
        return reduce;
    }

    public String getImg_url() {
        return img_url;
    }

    /**
     * 是否为有效数据
     */
    public boolean isValid() {
        // Valid needs is_new or is_old to be true, img_url to be neither null nor empty, and
        // is_auth to be false. For example, is_old true with img_url set and is_auth false gives
        // true, while the same values with is_auth true give false.
        return (isIs_new() || isIs_old()) && !TextUtils.isEmpty(getImg_url()) && !isIs_auth();
    }
}
