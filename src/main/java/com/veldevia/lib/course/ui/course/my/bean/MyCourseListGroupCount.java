package com.veldevia.lib.course.ui.course.my.bean;

import java.io.Serializable;

/**
 * Course counts per group of the "my courses" list.
 */
public class MyCourseListGroupCount implements Serializable {

    TotalArr total_arr;

    public static class TotalArr implements Serializable {
        int type_1;
        int type_2;
        int all;
    }
}
