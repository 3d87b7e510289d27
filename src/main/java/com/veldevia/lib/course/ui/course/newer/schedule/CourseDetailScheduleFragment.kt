/*
 * Shows a course's lessons twice, as a strip of numbered buttons and as a recycler list, and uses
 * them to choose which lesson the hosting course detail activity plays. init fills both from
 * bean.lesson_list and starts two polling timers, which onDestroy cancels. Clicks, finished or
 * changed playback, download and email requests arrive as EventBus events. The handlers and timers
 * change fields on the shared lesson beans (learn_status, downloadState), then refresh the adapter
 * so its rows redraw. A finished video moves playback on to the next lesson.
 */
package com.veldevia.lib.course.ui.course.newer.schedule

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.BindView
import com.veldevia.base.event.PlayStatusChangeEvent
import com.veldevia.base.util.TimerIntervalUtil
import com.veldevia.base.util.ToastUtil
import com.veldevia.base.widget.pull.LoadMoreRecyclerView
import com.veldevia.dao.user.UserBean
import com.veldevia.lib.analytics.AnalyticsUtil
import com.veldevia.lib.base.bean.course.CourseScheduleBean
import com.veldevia.lib.base.utils.LoginUtil
import com.veldevia.lib.course.R
import com.veldevia.lib.course.R2
import com.veldevia.lib.course.ui.course.newer.CourseDetailActivity
import com.veldevia.lib.course.ui.course.newer.desc.CourseDetailWordFragment
import com.veldevia.lib.course.ui.course.online.detail.BaseOnlineCourseDetailFragment
import com.veldevia.lib.course.ui.course.vip.schedule.VipCourseScheduleHolder
import com.veldevia.lib.third.inter.PluginsManager
import com.veldevia.lib.util.GsonUtil
import com.veldevia.lib.util.Utils
import com.veldevia.poly.event.PlayCompleteEvent
import com.veldevia.user.dao.UserDaoHelper
import com.veldevia.dao.poly.PlayStatusDaoHelper
import java.io.Serializable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONException
import org.json.JSONObject

class CourseDetailScheduleFragment: BaseOnlineCourseDetailFragment() {

    @BindView(R2.id.recycler) lateinit var mRecycler: RecyclerView
    @BindView(R2.id.scroll) lateinit var mScroll: LinearLayout
    @BindView(R2.id.course_cache) lateinit var mCacheBtn: View

    lateinit var mActivity: CourseDetailActivity
    lateinit var mAdapter: CourseScheduleAdapter
    lateinit var mUserInfo: UserBean

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The cast throws a ClassCastException unless the fragment is attached to a
        // CourseDetailActivity. mVideoWatchHistory and replaceVod are read from it later.
        mActivity = context as CourseDetailActivity
    }

    override fun init() {
        super.init()
        // mUserInfo stays uninitialized when nobody is logged in. The state timer checks
        // isInitialized, and the download handler assigns it before use.
        UserDaoHelper.getInstance().loginUser?.let { mUserInfo = it }

        mAdapter = CourseScheduleAdapter()
        // lesson_list must be non-null here. Each lesson gets a copy of the course's type before
        // the adapter receives the list.
        bean.lesson_list!!.forEachIndexed { index, item ->
            bean.lesson_list!![index].course_type = bean.type
        }
        mAdapter.setData(bean.lesson_list)

        initScrollSchedule()

        mRecycler.layoutManager = LinearLayoutManager(mContext)
        mRecycler.adapter = mAdapter
        mCacheBtn.setOnClickListener(this::onClick)
        // Both timers start only after the adapter is set, because their blocks read
        // mAdapter.data.
        mTimerUtil.startTask()
        mScheduleStateTimerIntervalUtil.startTask()

        mRecycler.getChildAt(0)
    }

    private fun initScrollSchedule() {
        val scheduleList = bean.lesson_list
        if (scheduleList != null) {
            scheduleList.forEachIndexed { index, item ->
                val inflate = Utils.getInflate(mScroll, R.layout.course_schedule_list_header_item_item)
                inflate.setOnClickListener {
                    // needScroll is true, so choosing a lesson from the strip also scrolls the
                    // list to that lesson.
                    EventBus.getDefault().post(ScheduleItemClick(index, true))
                }
                // Labels are 1-based: the lesson at index 0 shows "1".
                inflate.findViewById<TextView>(R.id.number).text = "${index + 1}"
                mScroll.addView(inflate)
            }
        }
    }

    private fun changeScrollScheduleState() {
        val scheduleList = bean.lesson_list
        if (scheduleList != null) {
            val subList = ArrayList<LinearLayout>()
            // When the strip has no children, the range 0..-1 below is empty and nothing is
            // collected.
            val count = view!!.findViewById<LinearLayout>(R.id.scroll).childCount

            for (i in 0..(count - 1)) {
                val view = view!!.findViewById<LinearLayout>(R.id.scroll).getChildAt(i)
                subList.add(view as LinearLayout)
            }

            scheduleList.forEachIndexed { index, item ->
                val videoWatchHistory = mActivity.mVideoWatchHistory
                // Only the lesson whose id equals the watch history's scheduleId is selected and
                // drawn in bold. All others are cleared, and every button is cleared when there is
                // no history.
                subList[index].isSelected = videoWatchHistory != null && videoWatchHistory.scheduleId == item.id
                (subList[index].findViewById<TextView>(R.id.number)).paint.isFakeBoldText = videoWatchHistory != null && videoWatchHistory.scheduleId == item.id
            }
        }
    }

    override fun needEventBus() = true

    @Subscribe
    fun onEvent(bean: RefreshScheduleAdapter) {
        // The refresh is posted to the recycler so the adapter and strip update on its UI message
        // queue.
        mRecycler.post {
            mAdapter.notifyDataSetChanged()
            changeScrollScheduleState()
        }
    }

    @Subscribe
    fun onEvent(click: ScheduleItemClick) {
        // A user who is not logged in is sent to login, and the click is dropped.
        if (UserDaoHelper.getInstance().loginUser == null){
            LoginUtil.startLoginActivity(context)
            return
        }
        try {
            val scheduleBean = mAdapter.getData(click.index) as CourseScheduleBean
            val videoWatchHistory = mActivity.mVideoWatchHistory
            // Clicking the lesson that is already playing does nothing.
            if (videoWatchHistory != null && videoWatchHistory.scheduleId == scheduleBean.id) {
                return
            }
            // Status 1 only shows a toast. Status 2 plays the lesson if it is available, and any
            // other status is ignored. Any exception in this block, such as an index outside the
            // adapter's data, is printed and the click is dropped.
            when (VipCourseScheduleHolder.calculateCourseStatus(scheduleBean.start_ts, scheduleBean.end_ts)) {
                1 ->
                    ToastUtil.getInstance().showToast("当前章节暂不能观看~")
                2 ->
                    if (scheduleBean.is_available) {
                        // The host activity switches video, passing 0 as its second argument. The
                        // word fragment is then told to load this lesson's content.
                        mActivity.replaceVod(scheduleBean, 0)
                        EventBus.getDefault().post(CourseDetailWordFragment.LoadWordEvent(bean, scheduleBean))
                        if (click.needScroll) {
                            // Scrolling is posted so it runs after the pending layout. For
                            // example, index 3 places row 3 at the top of the list.
                            view!!.findViewById<LoadMoreRecyclerView>(R.id.recycler).post {
                                try {
                                    (view!!.findViewById<LoadMoreRecyclerView>(R.id.recycler).layoutManager as LinearLayoutManager).scrollToPositionWithOffset(click.index, 0)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    } else {
                        ToastUtil.getInstance().showToast("当前章节暂不能观看~")
                    }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * needScroll defaults to false, so clicks made from code, such as the auto-advance in the
     * PlayCompleteEvent handler, do not scroll.
     */
    class ScheduleItemClick(val index: Int, var needScroll: Boolean = false) : Serializable

    class ScheduleDownloadClick(val bean: CourseScheduleBean) : Serializable

    class ScheduleEmailClick(val bean: CourseScheduleBean) : Serializable

    class RefreshScheduleAdapter

    @Subscribe
    fun onEvent(playStatusChangeEvent: PlayStatusChangeEvent) {
        val scheduleList = bean.lesson_list
        if (scheduleList != null) {
            for (item in scheduleList) {
                // Only the first lesson whose video id matches is updated. The adapter is
                // refreshed even when no lesson matches.
                if (item.video_info?.polyv?.record_source_id == playStatusChangeEvent.vid) {
                    item.learn_status = playStatusChangeEvent.status
                    break
                }
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    @Subscribe
    fun onEvent(event: ScheduleDownloadClick) {
        // The Elvis branch opens login and returns when no user is logged in.
        mUserInfo = UserDaoHelper.getInstance().loginUser ?: return LoginUtil.startLoginActivity(context)
        val recycler = view!!.findViewById<LoadMoreRecyclerView>(R.id.recycler)
        if (recycler != null) {
            recycler.post {
                val bean = event.bean
                // The row is marked 0 at once so the list updates before the background download
                // call runs.
                bean.downloadState = 0
                mAdapter.notifyDataSetChanged()
                Thread{
                    val dinstance = PluginsManager.getPoly()
                    if (dinstance != null) {
                        val vid = bean.video_info!!.polyv!!.record_source_id
                        val title = bean.title
                        val userId = mUserInfo.user_id
                        // Inside the thread, this.bean is the fragment's course bean, while bean
                        // is the clicked lesson. "courseId+authId" is the same group key the state
                        // timer queries, so this download shows up in that timer's results.
                        val assetId1 = "${this.bean.id}+$authId"
                        val title1 = this.bean.title
                        val coverImg = this.bean.course_image
                        dinstance.startDownloadByVid(vid!!, title, bean.serial_number, userId, assetId1, title1, coverImg, null, false)
                    }

                    // The play status record is written even when no downloader instance is
                    // available.
                    PlayStatusDaoHelper.getInstacne().addOrUpdatePlayStatus(mUserInfo.user_id, authId, bean.video_info?.polyv?.record_source_id, bean.id, this.bean.is_drag_progress, bean.learn_status, bean.learn_status)
                }.start()
            }
        }
    }

    @Subscribe
    @Throws(JSONException::class)
    fun onEvent(event: ScheduleEmailClick) {
        val bean = event.bean
        val params = JSONObject()
        params.put("clickarea","发送邮箱")
        params.put("lessontitle",bean.title)
        params.put("lessonid",bean.id)
        AnalyticsUtil.track("series_course_detail", params)
        // The analytics event is tracked first. Then a VIEW intent opens the email page with the
        // lesson id, lesson title and authId in the query.
        val intent = Intent("android.intent.action.VIEW", Uri.parse("tengyue://react?page=sendtoemail&id=${bean.id}&title=${bean.title}&auth_id=$authId"))
        mContext.startActivity(intent)
    }

    /**
     * Gson fills this from the downloader's records: vid matches a lesson's record_source_id, and
     * state is copied into that lesson's downloadState.
     */
    class DownloadState: Serializable {
        var vid: String? = null
        var state: Int = 0
    }

    // Counts the lessons of this course that are currently downloading and shows it on the cache button
    var mTimerUtil: TimerIntervalUtil = TimerIntervalUtil(0, 1000) {
        mRecycler.post {
            var count = 0
            val downloadingCount = PluginsManager.getPoly()?.getDownloadingCount()
            // A lesson is counted once for each downloading vid that starts with its non-empty
            // record_source_id. For example, downloading vids "abc_1" and "xyz_2" against lesson
            // ids "abc" and "def" give a count of 1, which shows the button with that number.
            downloadingCount?.forEach { vid ->
                mAdapter.data.forEach { bean ->
                    if (bean?.video_info?.polyv?.record_source_id != null &&
                            !TextUtils.isEmpty(bean.video_info!!.polyv!!.record_source_id) &&
                            vid.startsWith(bean.video_info!!.polyv!!.record_source_id!!)) {
                        count++
                    }
                }
            }
            if (count > 0) {
                mCacheBtn.visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.course_cache_text)?.apply {
                    text = "正在缓存（$count）"
                }

            } else {
                mCacheBtn.visibility = View.GONE
            }
        }
    }

    // Syncs each lesson's download state with the downloader's videos of this course
    var mScheduleStateTimerIntervalUtil: TimerIntervalUtil = TimerIntervalUtil(0, 2000) {
        val dinstance = PluginsManager.getPoly()
        // The block does nothing until a downloader exists and a logged-in user has been stored in
        // mUserInfo.
        if (dinstance != null && this::mUserInfo.isInitialized) {
            // Serializing to JSON and parsing back maps the downloader's records onto
            // DownloadState.
            val allVideoByGroup = GsonUtil.jsonToList(
                    GsonUtil.ObjectToJson(dinstance.getAllVideoByGroup("${bean.id}+$authId", mUserInfo.user_id, true)), DownloadState::class.java)

            mAdapter.data.forEachIndexed { index, item ->
                item.downloadState = -1
                allVideoByGroup.forEach {
                    if (it.vid == item.video_info?.polyv?.record_source_id) {
                        if (item.downloadState != it.state) {
                            item.downloadState = it.state
                        }
                    }
                }
            }

            mAdapter.notifyDataSetChanged()
        }
    }

    @Subscribe
    fun onEvent(event: PlayCompleteEvent) {
        // 999 is the value used when no lesson matches. It then only triggers an advance if the
        // list holds more than 999 lessons.
        var p = 999
        val scheduleList = bean.lesson_list ?: return
        scheduleList.run {
            this.forEachIndexed { index, item ->
                if (item.video_info?.polyv?.record_source_id == event.vid) {
                    p = index + 1
                    // Leaves run at the first matching lesson, so p becomes that lesson's index
                    // plus one.
                    return@run
                }
            }
        }
        // With 5 lessons, finishing index 2 gives p = 3, so lesson 3 starts. Finishing index 4
        // gives p = 5, which is not below 5, so playback stops.
        if (bean.lesson_list!!.size > p) {
            onEvent(ScheduleItemClick(p))
        }
    }

    override fun layoutRes() = R.layout.fragment_course_detail_schedule

    fun onClick(view: View) {
        if (view.id == R.id.course_cache) {
            val intent = Intent("android.intent.action.VIEW", Uri.parse("tengyue://cacheandware?page=allcachelist"))
            mContext.startActivity(intent)
            (mContext as Activity).overridePendingTransition(R.anim.activity_slide_from_bottom_open, 0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling both timers stops their blocks from reaching views and the adapter once the
        // fragment is destroyed.
        mTimerUtil.cancelTask()
        mScheduleStateTimerIntervalUtil.cancelTask()
    }
}
