package com.veldevia.lib.course.ui.course.vip

import com.veldevia.base.ui.IBaseView
import com.veldevia.dao.category.VideoWatchHistory
import com.veldevia.lib.base.bean.course.CourseScheduleBean

import java.util.ArrayList

/**
 * MVP contract for the VIP course detail screen. The Presenter loads schedules and watch history,
 * and the View receives the results.
 */
interface VipCourseDetailContract {
    /**
     * onGetScheduleSuccess is given the full schedule list, including entries that are not
     * available.
     */
    interface View : IBaseView {
        /**
         * 拿到课表信息
         * @param list
         */
        fun onGetScheduleSuccess(list: ArrayList<CourseScheduleBean>)

        /**
         * 替换视频
         * @param schedule
         * @param delay
         */
        fun replaceVod(schedule: CourseScheduleBean, delay: Long)
    }

    /**
     * The schedule lookups read the list cached by the last getCourseSchedule response, so they
     * depend on that call finishing first.
     */
    interface Presenter {
        /**
         * 拿到当前课程的Schedule
         * @param courseId
         * @param resourceType
         */
        fun getCourseSchedule(courseId: String, resourceType: String)

        /**
         * Returns null when no history is stored for the course.
         */
        fun getVideoWatchHistory(courseId: String): VideoWatchHistory?

        /**
         * 根据历史观看 拿到需要跳转的下一个schedule
         * @param scheduleId
         * @return
         */
        fun getNextScheduleByHistoryId(scheduleId: String): CourseScheduleBean?

        /**
         * 根据历史观看 拿到最后一个播放的schedule
         * @param scheduleId
         * @return
         */
        fun getScheduleByHistoryId(scheduleId: String): CourseScheduleBean?

        /**
         * 拿到第一个可用的视频
         * @return
         */
        fun getFirstAvailableSchedule(): CourseScheduleBean?

        /**
         * 拿到直播中的课程
         * @return
         */
        fun getOnLivingSchedule(): CourseScheduleBean?

        /**
         * 写入数据
         *
         * @param history
         */
        fun addVideoWatchHistory(history: VideoWatchHistory)
    }

}
