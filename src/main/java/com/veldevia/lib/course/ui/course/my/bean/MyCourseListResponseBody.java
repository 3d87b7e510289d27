/*
 * Extends the generic response body with one extra field, total_arr, which carries grouped course
 * counts alongside the usual payload of type T.
 */
package com.veldevia.lib.course.ui.course.my.bean;

import com.veldevia.base.util.http.ResponseBody;

public class MyCourseListResponseBody<T> extends ResponseBody<T> {

    /**
     * 总条数
     */

    MyCourseListGroupCount total_arr;

    public MyCourseListGroupCount getTotal_arr() {
        return total_arr;
    }

    public void setTotal_arr(MyCourseListGroupCount total_arr) {
        this.total_arr = total_arr;
    }
}
