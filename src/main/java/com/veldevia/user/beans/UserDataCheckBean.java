package com.veldevia.user.beans;

import java.io.Serializable;

/**
 * One picked profile value (region, school scale, duty, course, type, grade): its id and name.
 */
public class UserDataCheckBean implements Serializable {
    private static final long serialVersionUID = 1L;
    String id;
    String name;

    public UserDataCheckBean() {
    }

    public UserDataCheckBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
