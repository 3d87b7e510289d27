/*
 * Screen side of the lesson contract; one of these two is called once an evaluation check reports
 * its review flag.
 */
package com.veldevia.lib.course.ui.course.my.detail;

import com.veldevia.base.ui.IBaseView;
import com.veldevia.lib.base.bean.course.CourseScheduleBean;

public interface ILessonView extends IBaseView {

    public void needEvaluate(CourseScheduleBean bean);

    public void unNeedEvaluate(CourseScheduleBean bean);

}
