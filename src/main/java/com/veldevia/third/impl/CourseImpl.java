/*
 * Decides whether a notification about a course should be shown: it is suppressed only when the
 * foreground activity is the VIP course detail screen already showing that course id, so current
 * "42" with courseId "42" gives false.
 */
package com.veldevia.third.impl;

import com.veldevia.base.application.ActivityLifeManager;
import com.veldevia.base.ui.BaseActivity;
import com.veldevia.lib.course.ui.course.vip.VipCourseDetailActivity;
import com.veldevia.lib.third.inter.ICourse;

public class CourseImpl implements ICourse {

    @Override public boolean shouldNotify(String courseId) {
        BaseActivity activity =
                (BaseActivity) ActivityLifeManager.getInstance().currentActivity();
        if (activity != null && activity instanceof VipCourseDetailActivity) {
            return !((VipCourseDetailActivity) activity).getMCourseId().equals(courseId);
        }
        return true;
    }
}
