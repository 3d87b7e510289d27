/*
 * Serializable purchase descriptor holding a goods type, VIP or COURSE, plus an optional id and
 * title.
 */
package com.veldevia.lib.base.bean;

import java.io.Serializable;

public class PayBean implements Serializable {
    public enum GoodType{
        VIP,
        COURSE;
    }

    GoodType mGoodType;
    String id;
    String title;
    public PayBean(GoodType goodType,String courseId,String courseTitle) {
        this.id = courseId;
        this.title =courseTitle;
        mGoodType = goodType;
    }

    /**
     * The type-only form leaves id and title null.
     */
    public PayBean(GoodType goodType) {
        mGoodType = goodType;
    }

    public GoodType getGoodType() {
        return mGoodType;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
