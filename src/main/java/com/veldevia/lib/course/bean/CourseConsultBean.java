/*
 * A Serializable bean with a contact's name, contact_number and wechat_number, readable only
 * through getters because the class has no setters.
 */
package com.veldevia.lib.course.bean;

import java.io.Serializable;

/**
 * A course consultant or head teacher to contact.
 */
public class CourseConsultBean implements Serializable {

    String name;
    String contact_number;
    String wechat_number;

    public String getName() {
        return name;
    }

    public String getContact_number() {
        return contact_number;
    }

    public String getWechat_number() {
        return wechat_number;
    }
}
