/*
 * Row for a title entry in the course list: it inflates a fixed layout, and its onBind leaves the
 * view unchanged, so the data is ignored.
 */
package com.veldevia.lib.course.ui.course.home;

import android.view.View;

import com.veldevia.base.ui.BaseRecyclerHolder;
import com.veldevia.lib.course.R;
import com.veldevia.lib.course.bean.CourseBean;
import com.veldevia.lib.util.Utils;

public class OnLineCourseListTitleHolder extends BaseRecyclerHolder<CourseBean> {
    public OnLineCourseListTitleHolder(View parent) {
        super(Utils.getInflate(parent, R.layout.online_course_list_title));
    }

    @Override
    public void onBind(CourseBean data) {

    }
}
