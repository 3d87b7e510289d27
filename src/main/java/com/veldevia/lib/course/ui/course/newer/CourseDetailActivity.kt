/*
 * Shows the course named by an auth_id. init loads the course from the API, and once it arrives it
 * builds the three tabs and starts the lesson to resume. The tabs receive the course as the bean
 * extra, so the view pager is built only after the load. replaceVod records the chosen lesson in
 * the video watch history, posts a refresh over EventBus and swaps in the player fragment.
 */
package com.veldevia.lib.course.ui.course.newer

import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import com.veldevia.base.rx.SubscriberCallBack
import com.veldevia.base.ui.BaseViewPagerActivity
import com.veldevia.base.util.http.RetrofitUtils
import com.veldevia.base.util.intent.FragmentBuilder
import com.veldevia.base.util.rx.RxAndroidUtil
import com.veldevia.dao.category.VideoWatchHistory
import com.veldevia.db.VideoWatchDaoHelper
import com.veldevia.lib.base.bean.course.CourseScheduleBean
import com.veldevia.lib.base.interfaces.media.IMediaGlobalDisable
import com.veldevia.lib.course.R
import com.veldevia.lib.course.api.CourseApiService
import com.veldevia.lib.course.bean.CourseBean
import com.veldevia.lib.course.ui.course.newer.desc.CourseDetailDescFragment
import com.veldevia.lib.course.ui.course.newer.desc.CourseDetailWordFragment
import com.veldevia.lib.course.ui.course.newer.schedule.CourseDetailScheduleFragment
import com.veldevia.lib.course.ui.course.vip.schedule.VipCourseScheduleHolder
import com.veldevia.lib.third.inter.PluginsManager
import com.veldevia.lib.util.Utils
import com.veldevia.user.dao.UserDaoHelper
import org.greenrobot.eventbus.EventBus

/**
 * 产品课程详情（extra auth_id）：上方播放课节视频，下方为介绍、目录、文稿三个页签
 */
class CourseDetailActivity : BaseViewPagerActivity(), IMediaGlobalDisable {

    /**
     * Used as the key of the course's watch history and passed to every tab as authId.
     */
    var mAuthId: String = ""
    var mCourse: CourseBean? = null
    var mVideoWatchHistory: VideoWatchHistory? = null

    override fun layoutRes(): Int {
        return R.layout.activity_vip_course_detail
    }

    /**
     * With automatic setup off, the pager stays empty until the course has loaded.
     */
    override fun needAutoInitViewPager(): Boolean {
        return false
    }

    override fun init() {
        super.init()
        // 停止音乐播放
        if (PluginsManager.getMusic() != null) {
            PluginsManager.getMusic().stopPlay(mContext)
        }
        // The auth_id extra wins; otherwise the auth_id parameter of the intent's URI is used, and
        // with neither the id is empty.
        mAuthId = intent.getStringExtra("auth_id") ?: intent.data?.let { Utils.getUriParams(it)["auth_id"] } ?: ""
        RetrofitUtils.getApiService(CourseApiService::class.java).getProductDetail(hashMapOf("auth_id" to mAuthId))
            .compose(RxAndroidUtil.applySchedulers())
            .subscribe(object : SubscriberCallBack<CourseBean>() {
                override fun onNext(t: CourseBean) {
                    super.onNext(t)
                    mCourse = t
                    setToolbarTitle(t.title)
                    mVideoWatchHistory = VideoWatchDaoHelper.getInstance().getDataById(mAuthId)
                    // Runs only after mCourse is set, because getFragments reads it to fill each
                    // tab's bean extra.
                    doInitViewPager()
                    mViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                        override fun onPageSelected(position: Int) {
                            (mFragments[position] as? CourseDetailWordFragment)?.trackEvent()
                        }
                    })
                    // 上次观看的课节，否则第一个可看的课节
                    val lessons = t.lesson_list ?: return
                    // Lesson ids are matched against the saved scheduleId: with lessons a, b and c
                    // and a history pointing at b, b plays. With no history or no match, the first
                    // available lesson is taken whose calculateCourseStatus result, from the
                    // millisecond times of getStart_ts and getEnd_ts, is 2. If no lesson
                    // qualifies, nothing plays.
                    val schedule = lessons.firstOrNull { it.id == mVideoWatchHistory?.scheduleId }
                        ?: lessons.firstOrNull {
                            it.is_available && VipCourseScheduleHolder.calculateCourseStatus(it.start_ts, it.end_ts) == 2
                        }
                    schedule?.let { replaceVod(it, 0) }
                }
            })
    }

    override fun getTabs(): List<String> {
        return listOf(getString(R.string.course_detail_tab_desc), getString(R.string.course_detail_tab_schedule),
            getString(R.string.course_detail_tab_word))
    }

    override fun getFragments(): List<Fragment> {
        return listOf(CourseDetailDescFragment(), CourseDetailScheduleFragment(), CourseDetailWordFragment())
            .map { FragmentBuilder(it).extra("bean", mCourse).extra("authId", mAuthId).build() }
    }

    /**
     * 播放课节视频并记为观看记录
     */
    fun replaceVod(schedule: CourseScheduleBean, delay: Long) {
        // Without the Poly plugin or a record_source_id nothing changes: no history is written and
        // no player appears.
        if (PluginsManager.getPoly() == null) return
        val vid = schedule.video_info?.polyv?.record_source_id ?: return
        // Reuses the history loaded by mAuthId when one exists and overwrites its courseId and
        // scheduleId; addData then inserts or replaces it by its key.
        val history = VideoWatchDaoHelper.getInstance().getDataById(mAuthId) ?: VideoWatchHistory()
        history.courseId = mAuthId
        history.scheduleId = schedule.id
        VideoWatchDaoHelper.getInstance().addData(history)
        mVideoWatchHistory = history
        // Posted after the history is saved, so a subscriber reading the history sees the new
        // scheduleId.
        EventBus.getDefault().post(CourseDetailScheduleFragment.RefreshScheduleAdapter())
        // commitAllowingStateLoss lets the swap go through even when this runs from the network
        // callback after the activity has saved its state.
        supportFragmentManager.beginTransaction()
            .replace(R.id.video_view_fragment_container, PluginsManager.getPoly().getPolyVodFragment(
                vid, mCourse?.title ?: "", schedule.title ?: "", UserDaoHelper.getInstance().loginUser?.user_id ?: "", true, delay))
            .commitAllowingStateLoss()
    }
}
