/*
 * A Serializable bean with one teacher's id, name, title, description, avatar URL and average
 * score.
 */
package com.veldevia.lib.base.bean.course;

import java.io.Serializable;

/**
 * A course's teacher.
 */
public class CourseTeacher implements Serializable {

    String id;
    String name;
    String title;
    String description;
    String avatar_url;
    float avg_score;
    /**
     * Starts true for every new object, and in this class only setHaveDetail changes it.
     */
    boolean haveDetail = true;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public float getAvg_score() {
        return avg_score;
    }

    public boolean isHaveDetail() {
        return haveDetail;
    }

    public void setHaveDetail(boolean haveDetail) {
        this.haveDetail = haveDetail;
    }
}
