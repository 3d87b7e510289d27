package com.veldevia.lib.base.bean.course;

import java.io.Serializable;

/**
 * One lesson of a class schedule.
 */
public class CourseScheduleBean implements Serializable {

    String id;

    public String getId() {
        return id;
    }
}
