/*
 * Loads a course's schedule from one of three endpoints, caches the full list and its is_available
 * subset, and passes the full list to the view. The lookup methods search these caches, so they
 * only find data after a load has arrived. Watch history is read and written per course id through
 * VideoWatchDaoHelper.
 */
package com.veldevia.lib.course.ui.course.vip

import com.veldevia.base.rx.SubscriberCallBack
import com.veldevia.base.util.http.ResponseBody
import com.veldevia.base.util.http.RetrofitUtils
import com.veldevia.base.util.rx.RxAndroidUtil
import com.veldevia.dao.category.VideoWatchHistory
import com.veldevia.db.VideoWatchDaoHelper
import com.veldevia.lib.base.bean.course.CourseScheduleBean
import com.veldevia.lib.course.api.CourseApiService
import com.veldevia.lib.course.ui.course.vip.schedule.VipCourseScheduleHolder

import io.reactivex.Flowable

import java.util.ArrayList

class VipCourseDetailPresenter(internal var mView: VipCourseDetailContract.View) :
    VipCourseDetailContract.Presenter {
    internal var mApiService: CourseApiService

    /**
     * 课表内所时间可用的课表数据
     */
    private var mAvailableList: ArrayList<CourseScheduleBean>? = null

    /**
     * 课表所有数据
     */
    private var mScheduleList: ArrayList<CourseScheduleBean>? = null
    private var mStartIndex = 0
    private var mVideoHistory: VideoWatchHistory? = null
    fun getMVideoHistory(): VideoWatchHistory? {
        return mVideoHistory
    }

    fun setMVideoHistory(mVideoHistory: VideoWatchHistory?) {
        this.mVideoHistory = mVideoHistory
    }

    fun getMScheduleList(): ArrayList<CourseScheduleBean>? {
        return mScheduleList
    }

    fun setMScheduleList(mScheduleList: ArrayList<CourseScheduleBean>?) {
        this.mScheduleList = mScheduleList
    }

    fun getMAvailableList(): ArrayList<CourseScheduleBean>? {
        return mAvailableList
    }

    fun setMAvailableList(mAvailableList: ArrayList<CourseScheduleBean>?) {
        this.mAvailableList = mAvailableList
    }

    fun getMStartIndex(): Int {
        return mStartIndex
    }

    fun setMStartIndex(mStartIndex: Int) {
        this.mStartIndex = mStartIndex
    }


    init {
        mApiService =
            RetrofitUtils.getApiService(CourseApiService::class.java)
    }

    /**
     * Also caches the result in mVideoHistory, replacing any earlier value, even with null.
     */
    override fun getVideoWatchHistory(courseId: String): VideoWatchHistory? {
        mVideoHistory =
            VideoWatchDaoHelper.getInstance().getDataById(courseId)
        return mVideoHistory
    }

    override fun getCourseSchedule(courseId: String, resourceType: String) {
        // The generic endpoint is the default; "zhiku" and "product" replace it, and any other
        // value keeps it.
        var loge: Flowable<ResponseBody<CourseScheduleBean>> = mApiService.getCourseSchedule(courseId)
        if ("zhiku" == resourceType) {
            loge = mApiService.getZhikuCourseSchedule(courseId)
        } else if ("product" == resourceType) {
            loge = mApiService.getProductCourseSchedule(courseId)
        }
        loge
            .compose(RxAndroidUtil.applySchedulers())
            .subscribe(object :
                SubscriberCallBack<ResponseBody<CourseScheduleBean>>() {
                override fun onStart() {
                    super.onStart()
                    showProgressDialog(mView.context)
                }

                override fun onNext(rootBean: ResponseBody<CourseScheduleBean>) {
                    super.onNext(rootBean)
                    // Both lists are rebuilt on every response, so a later load replaces earlier
                    // results rather than adding to them; the available list keeps the order of
                    // the full list.
                    mScheduleList = rootBean.list as ArrayList<CourseScheduleBean>?
                    mAvailableList = arrayListOf()
                    mScheduleList?.forEach { schedule ->
                        if (schedule.is_available) {
                            mAvailableList!!.add(schedule)
                        }
                    }
                    // The view gets the full list, not the filtered one, while most lookups below
                    // use the filtered list.
                    mView.onGetScheduleSuccess(mScheduleList!!)
                }
            })


    }

    override fun getFirstAvailableSchedule(): CourseScheduleBean? {
        // Returns the first available schedule in list order, or null when none is available.
        if (mAvailableList?.size!! > 0) {
            return mAvailableList?.get(0)
        }
        return null
    }

    override fun getOnLivingSchedule(): CourseScheduleBean? {
        var courseSchedule: CourseScheduleBean? = null
        if (mScheduleList != null) {
            // Scans the full list, not only available entries; every status-0 match overwrites the
            // previous one, so with two matches the later one is returned.
            mScheduleList!!.forEach { schedule ->
                if (VipCourseScheduleHolder
                        .calculateCourseStatus(schedule.start_ts, schedule.end_ts) == 0
                ) {
                    courseSchedule = schedule

                }
            }
        }
        return courseSchedule
    }

    override fun getScheduleByHistoryId(scheduleId: String): CourseScheduleBean? {
        var schedule: CourseScheduleBean? = null
        if (mAvailableList != null) {
            // Only available schedules are searched; a matching id outside that subset yields
            // null, and with duplicate ids the last match wins.
            mAvailableList!!.forEach { availableSchedule ->
                if (availableSchedule.id.equals(scheduleId)) {
                    schedule = availableSchedule
                }
            }
        }
        return schedule
    }

    override fun getNextScheduleByHistoryId(scheduleId: String): CourseScheduleBean? {
        var schedule: CourseScheduleBean? = null
        var courseIndex = -1
        if (mAvailableList != null) {
            mAvailableList!!.forEachIndexed { index, availableSchedule ->
                if (availableSchedule.id.equals(scheduleId)) {
                    courseIndex = index
                }
            }
        }
        // Example: available ids [a, b, c]; for b the index is 1, pre-incremented to 2, and size 3
        // > 2 returns c; for c it becomes 3, 3 > 3 fails and null is returned. An unknown id keeps
        // -1 and the increment never runs.
        if (courseIndex != -1 && mAvailableList != null
            && mAvailableList!!.size > ++courseIndex
        ) {
            schedule = mAvailableList!![courseIndex]
        }
        return schedule
    }

    override fun addVideoWatchHistory(history: VideoWatchHistory) {
        var videoWatchHistory1 =
            VideoWatchDaoHelper.getInstance().getDataById(history.courseId)
        // An existing row for the course is reused, so only its scheduleId and courseId are
        // overwritten; any other fields of the given history are not copied.
        if (videoWatchHistory1 == null) videoWatchHistory1 = VideoWatchHistory()
        videoWatchHistory1.scheduleId = history.scheduleId
        videoWatchHistory1.courseId = history.courseId
        VideoWatchDaoHelper.getInstance().addData(videoWatchHistory1)
    }
}
