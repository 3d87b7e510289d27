/*
 * Opens a course detail screen by id: init stops music, reads the id and resource type, and
 * fetches the course from the endpoint that matches that type. The title is set, the three tab
 * pages are built with the course bean, and the schedule is requested only once the course
 * arrives. The schedule result then picks a lesson for the player slot: a live stream fetched by
 * lesson id, or a recorded video. Each lesson put into the slot is saved as watch history, and the
 * play-complete event reads that history to move on to the next lesson.
 */
package com.veldevia.lib.course.ui.course.vip

import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment
import com.veldevia.base.rx.SubscriberCallBack
import com.veldevia.base.ui.BaseViewPagerActivity
import com.veldevia.base.util.http.RetrofitUtils
import com.veldevia.base.util.intent.FragmentBuilder
import com.veldevia.base.util.rx.RxAndroidUtil
import com.veldevia.dao.category.VideoWatchHistory
import com.veldevia.lib.base.bean.course.CourseScheduleBean
import com.veldevia.lib.base.interfaces.media.IMediaGlobalDisable
import com.veldevia.lib.course.R
import com.veldevia.lib.course.api.CourseApiService
import com.veldevia.lib.course.bean.CourseBean
import com.veldevia.lib.course.ui.course.my.bean.LiveDetailBean
import com.veldevia.lib.course.ui.course.vip.desc.VipCourseDetailDescFragment
import com.veldevia.lib.course.ui.course.vip.evaluate.VipCourseDetailEvaluateListFragment
import com.veldevia.lib.course.ui.course.vip.schedule.VipCourseDetailScheduleFragment
import com.veldevia.lib.third.inter.PluginsManager
import com.veldevia.lib.util.Utils
import com.veldevia.poly.event.PlayCompleteEvent
import com.veldevia.user.dao.UserDaoHelper
import io.reactivex.Flowable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 会员/系列课程详情：上方播放课节视频或直播，下方为简介、目录、评价三个页签
 */
class VipCourseDetailActivity : BaseViewPagerActivity(), VipCourseDetailContract.View, IMediaGlobalDisable {

    companion object {
        /**
         * 课程资源类型：zhiku、product，其他为会员课程
         */
        var resourceType: String? = null

        /**
         * Request code that onActivityResult matches to route results to the evaluate list page.
         */
        const val EVALUATE_REQUEST_CODE = 2340

        /**
         * Passes only the id, so unless the intent also carries a link with resource_type,
         * resourceType becomes null and the member-course endpoint is used.
         */
        fun start(context: Context, id: String) {
            val intent = Intent(context, VipCourseDetailActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }

    /**
     * Stays empty when neither the extra nor the link supplies an id, and is still sent to the API
     * in that case.
     */
    var mCourseId: String = ""
    var mCourse: CourseBean? = null
    /**
     * Lesson last put in the player, updated by saveHistory; onEvent reads it to find the next
     * lesson.
     */
    var mVideoWatchHistory: VideoWatchHistory? = null
    lateinit var mPresenter: VipCourseDetailContract.Presenter
    /**
     * Kept so onActivityResult can forward evaluate results; set each time getFragments runs.
     */
    private var mEvaluateFragment: VipCourseDetailEvaluateListFragment? = null

    override fun layoutRes(): Int {
        return R.layout.activity_vip_course_detail
    }

    override fun needEventBus(): Boolean {
        return true
    }

    /**
     * False so the pager waits for the course: getFragments hands mCourse to every page, and
     * doInitViewPager is called from the detail callback.
     */
    override fun needAutoInitViewPager(): Boolean {
        return false
    }

    override fun init() {
        super.init()
        // 停止音乐播放
        if (PluginsManager.getMusic() != null) {
            // Stops any audio from the music plugin before a video may start; skipped when no
            // music plugin is present.
            PluginsManager.getMusic().stopPlay(mContext)
        }
        // from start() as extras, from a link (tengyue://vipCourseDetail?id=&resource_type=) as its parameters
        val link = intent.data?.let { Utils.getUriParams(it) }
        // Extras win over link parameters: an intent with extra id "12" and link id "34" uses
        // "12", and with neither the id is empty.
        mCourseId = intent.getStringExtra("id") ?: link?.get("id") ?: ""
        // Stored in the companion, so it is shared by every instance and the last one opened sets
        // it.
        resourceType = intent.getStringExtra("resource_type") ?: link?.get("resource_type")
        mPresenter = VipCourseDetailPresenter(this)

        val apiService = RetrofitUtils.getApiService(CourseApiService::class.java)
        // The branch picks both the endpoint and the key: product details are queried with
        // auth_id, the others with id, and null or any other type falls to the member-course
        // endpoint.
        val detail: Flowable<CourseBean> = when (resourceType) {
            "zhiku" -> apiService.getZhikuCourseDetail(hashMapOf("id" to mCourseId))
            "product" -> apiService.getProductDetail(hashMapOf("auth_id" to mCourseId))
            else -> apiService.getCourseDetailNew(hashMapOf("id" to mCourseId))
        }
        detail.compose(RxAndroidUtil.applySchedulers())
            .subscribe(object : SubscriberCallBack<CourseBean>() {
                override fun onNext(t: CourseBean) {
                    super.onNext(t)
                    // mCourse must be set before doInitViewPager, since getFragments passes it to
                    // each page as the bean extra.
                    mCourse = t
                    setToolbarTitle(t.title)
                    doInitViewPager()
                    // The schedule is requested only after the pages exist; a null resourceType is
                    // sent as an empty string.
                    mPresenter.getCourseSchedule(mCourseId, resourceType ?: "")
                }
            })
    }

    override fun getTabs(): List<String> {
        return listOf(getString(R.string.vip_course_tab_desc), getString(R.string.vip_course_tab_schedule),
            getString(R.string.vip_course_tab_evaluate))
    }

    override fun getFragments(): List<Fragment> {
        mEvaluateFragment = VipCourseDetailEvaluateListFragment()
        // The pages follow the order of getTabs, and each receives the course bean and the course
        // id as authId.
        return listOf(VipCourseDetailDescFragment(), VipCourseDetailScheduleFragment(), mEvaluateFragment!!)
            .map { FragmentBuilder(it).extra("bean", mCourse).extra("authId", mCourseId).build() }
    }

    override fun onGetScheduleSuccess(list: ArrayList<CourseScheduleBean>) {
        // Reloaded from the presenter each time a schedule arrives, before saveHistory may replace
        // it.
        mVideoWatchHistory = mPresenter.getVideoWatchHistory(mCourseId)
        // 直播中的课节优先，其次是上次观看的课节，再次是第一个可看的课节
        val living = mPresenter.getOnLivingSchedule()
        if (living != null) {
            replaceLive(living)
            return
        }
        var schedule: CourseScheduleBean? = null
        if (mVideoWatchHistory != null) {
            // A history whose lesson is no longer found gives null here and falls through to the
            // first available lesson.
            schedule = mPresenter.getScheduleByHistoryId(mVideoWatchHistory!!.scheduleId)
        }
        if (schedule == null) {
            schedule = mPresenter.getFirstAvailableSchedule()
        }
        // With no live lesson, no matching history and no available lesson, the player slot is
        // left as it is.
        if (schedule != null) {
            replaceVod(schedule, 0)
        }
    }

    override fun replaceVod(schedule: CourseScheduleBean, delay: Long) {
        // Returns without saving history when the video plugin is absent or the lesson has no
        // recorded source id.
        if (PluginsManager.getPoly() == null) return
        val vid = schedule.video_info?.polyv?.record_source_id ?: return
        // History is saved before the swap so onEvent and the schedule list already see this
        // lesson.
        saveHistory(schedule)
        // commitAllowingStateLoss lets the swap run from a network or event callback after the
        // activity has saved its state, at the cost of the swap not being restored.
        supportFragmentManager.beginTransaction()
            .replace(R.id.video_view_fragment_container, PluginsManager.getPoly().getPolyVodFragment(
                vid, mCourse?.title ?: "", schedule.title ?: "", userId(), true, delay))
            .commitAllowingStateLoss()
    }

    /**
     * 替换为直播
     */
    fun replaceLive(schedule: CourseScheduleBean) {
        if (PluginsManager.getPoly() == null) return
        // Live playback needs a second request by lesson id; history is saved only if the reply
        // carries video info.
        RetrofitUtils.getApiService(CourseApiService::class.java).getLivingDetail(schedule.id)
            .compose(RxAndroidUtil.applySchedulers())
            .subscribe(object : SubscriberCallBack<LiveDetailBean>() {
                override fun onNext(t: LiveDetailBean) {
                    super.onNext(t)
                    val info = t.video_info ?: return
                    saveHistory(schedule)
                    val user = UserDaoHelper.getInstance().loginUser
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.video_view_fragment_container, PluginsManager.getPoly().getPolyLiveFragment(
                            info.loginName ?: "", info.source_id ?: "", mCourse?.title ?: "", schedule.title ?: "",
                            userId(), user?.nickname, user?.avatar_url))
                        .commitAllowingStateLoss()
                }
            })
    }

    private fun userId(): String {
        // Gives an empty id when no user is logged in.
        return UserDaoHelper.getInstance().loginUser?.user_id ?: ""
    }

    private fun saveHistory(schedule: CourseScheduleBean) {
        // A single record for this course, pointing at the lesson just shown.
        val history = VideoWatchHistory(mCourseId, schedule.id)
        mPresenter.addVideoWatchHistory(history)
        mVideoWatchHistory = history
        // Tells the schedule page to refresh its adapter so it reflects the lesson now in the
        // player.
        EventBus.getDefault().post(VipCourseDetailScheduleFragment.RefreshScheduleAdapter())
    }

    /**
     * 播放完成后自动播放下一个课节
     */
    @Subscribe
    fun onEvent(event: PlayCompleteEvent) {
        // Does nothing before any lesson has been put in the player, or after the last one.
        val history = mVideoWatchHistory ?: return
        val next = mPresenter.getNextScheduleByHistoryId(history.scheduleId) ?: return
        // With EventBus's default posting-thread delivery the event can arrive on a background
        // thread, so the fragment swap is moved to the UI thread.
        runOnUiThread { replaceVod(next, 0) }
    }

    /**
     * 评价页的结果交给评价列表
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == EVALUATE_REQUEST_CODE) {
            // Only results for the evaluate request code reach the evaluate page; if the pages do
            // not exist yet, the null fragment drops the result.
            mEvaluateFragment?.onActivityResult(requestCode, resultCode, data)
        }
    }
}
