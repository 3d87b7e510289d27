/*
 * Lesson presenter contract: load live details for a course id and check a schedule entry's
 * evaluation status.
 */
package com.veldevia.lib.course.ui.course.my.detail;

import com.veldevia.lib.base.bean.course.CourseScheduleBean;

public interface ILessonPresenter {

    public void getLivingDetail(String course_id);
    void checkEvaluate(CourseScheduleBean bean);

}
