/*
 * Holds one evaluation record: nickname, address, school name, teacher id, a float teacher score,
 * text content and a long creation timestamp. The class only exposes getters and never assigns its
 * fields itself, so the values are filled in from outside.
 */
package com.veldevia.lib.course.bean;

import java.io.Serializable;

public class EvaluateBean implements Serializable {

    String nickname;
    String address;
    String school_name;
    String teacher_id;
    float teacher_score;
    String content;
    long create_ts;

    public String getNickname() {
        return nickname;
    }

    public String getAddress() {
        return address;
    }

    public String getSchool_name() {
        return school_name;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public float getTeacher_score() {
        return teacher_score;
    }

    public String getContent() {
        return content;
    }

    public long getCreate_ts() {
        return create_ts;
    }
}
