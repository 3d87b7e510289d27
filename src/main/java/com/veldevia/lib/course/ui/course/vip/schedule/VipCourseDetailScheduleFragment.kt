/*
 * Shows a course's lesson schedule in a list and handles three bottom buttons: computer listening,
 * caching and courseware. init copies the course type into each lesson, gives the lessons to the
 * adapter and creates the presenter, so the buttons depend on init having run. The computer button
 * logs an analytics event and asks the presenter for PC info. openShare, from the view contract,
 * turns a TurnPC into a share panel. Caching and courseware open in-app deep links, and a
 * RefreshScheduleAdapter event from the bus redraws the list.
 */
package com.veldevia.lib.course.ui.course.vip.schedule

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import butterknife.BindView
import butterknife.OnClick

import com.veldevia.base.util.ToastUtil
import com.veldevia.base.util.image.ImageUtil
import com.veldevia.lib.analytics.AnalyticsUtil
import com.veldevia.lib.base.utils.H5Url
import com.veldevia.lib.base.utils.ShareCallBackUtil
import com.veldevia.lib.course.R
import com.veldevia.lib.course.ui.course.my.pc.bean.TurnPC
import com.veldevia.lib.course.ui.course.online.detail.BaseOnlineCourseDetailFragment
import com.veldevia.lib.course.ui.course.vip.VipCourseDetailActivity
import com.veldevia.lib.third.common.share.ShareBean
import com.veldevia.lib.third.common.share.ShareWay
import com.veldevia.lib.third.inter.PluginsManager

import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

/**
 *  Description : 课表
 */
class VipCourseDetailScheduleFragment : BaseOnlineCourseDetailFragment(), VipCourseDetailScheduleContract.View {


    @BindView(R.id.recycler)
    lateinit var mRecycler: RecyclerView
    @BindView(R.id.course_pc)
    lateinit var mPcBtn: View
    @BindView(R.id.course_cache)
    lateinit var mCacheBtn: View
    @BindView(R.id.course_get)
    lateinit var mGetBtn: View

    lateinit var mAdapter: VipCourseScheduleAdapter

    var resourceType: String? = null

    lateinit var mPresenter: VipCourseDetailScheduleContract.Presenter

    override fun onAttach(context: Context?) {
        super.onAttach(context)
    }

    override fun init() {
        super.init()

        // The adapter receives the activity-wide resourceType, the same value the click checks
        // read, not this fragment's own resourceType field.
        mAdapter = VipCourseScheduleAdapter(VipCourseDetailActivity.resourceType)
        // lesson_list must be non-null here, since !! throws otherwise; an empty list gives the
        // range 0..-1, so the loop runs zero times.
        var size: Int = bean.lesson_list!!.size
        for (i in 0..size - 1) {
            // Stamps every lesson with the course's type before the list reaches the adapter.
            bean.lesson_list!!.get(i).course_type = bean.type
        }
        mAdapter.setData(bean.lesson_list)
        mRecycler.setLayoutManager(LinearLayoutManager(mContext))
        mRecycler.setAdapter(mAdapter)

        // The presenter is created last; the computer button calls it, so a click before init
        // would hit an uninitialized lateinit.
        mPresenter = VipCourseDetailSchedulePresenter(this)
    }

    /**
     * Returning true opts this fragment into event bus delivery, which onEvent relies on.
     */
    protected override fun needEventBus(): Boolean {
        return true
    }

    override fun layoutRes(): Int {
        return R.layout.fragment_vip_course_detail_schedule
    }

    @OnClick(R.id.course_pc, R.id.course_cache, R.id.course_get)
    fun onClick(view: View) {
        if (view.id == R.id.course_pc) {
            // 电脑听课
            if ("zhiku" == VipCourseDetailActivity.resourceType) {
                ToastUtil.getInstance().showToast("该课程暂不支持电脑听课")
                return
            }
            // All three branches send the same event name and are told apart only by button_title.
            val jsonObject: JSONObject = JSONObject()
            try {
                jsonObject.put("button_title", "电脑听课")
            } catch (e: Exception) {
                e.printStackTrace()
            }

            AnalyticsUtil.track("click_catalog_bottom_btn", jsonObject)
            mPresenter.getPCInfo()
        } else if (view.id == R.id.course_cache) {
            // 缓存
            val jsonObject: JSONObject = JSONObject()
            try {
                jsonObject.put("button_title", "缓存")
            } catch (e: Exception) {
                e.printStackTrace()
            }

            AnalyticsUtil.track("click_catalog_bottom_btn", jsonObject)
            // Each %s is filled in order with id, title, cover URL and resource type, inserted
            // as-is by String.format.
            val url: String = String.format("tengyue://cacheandware?page=chooseschedulecache&course_id=%s&course_title=%s&course_cover=%s&resource_type=%s",
                    bean.id,
                    bean.title,
                    bean.cover_pic_url,
                    VipCourseDetailActivity.resourceType)
            val uri = Uri.parse(url)
            val intent: Intent = Intent(Intent.ACTION_VIEW, uri)
            // Started through mContext, which is then cast to Activity for the transition, so the
            // host must be an Activity or the cast throws.
            mContext.startActivity(intent)
            (mContext as Activity).overridePendingTransition(R.anim.activity_slide_from_bottom_open, 0)

        } else if (view.id == R.id.course_get) {
            // 获取课件
            if ("zhiku" == VipCourseDetailActivity.resourceType) {
                ToastUtil.getInstance().showToast("暂无课件")
                return
            }
            val jsonObject: JSONObject = JSONObject()
            try {
                jsonObject.put("button_title", "获取课件")
            } catch (e: Exception) {
                e.printStackTrace()
            }

            AnalyticsUtil.track("click_catalog_bottom_btn", jsonObject)
            val url: String = String.format("tengyue://cacheandware?page=courseware&course_id=%s",
                    bean.id)
            val uri = Uri.parse(url)
            val intent: Intent = Intent(Intent.ACTION_VIEW, uri)
            // Unlike the cache branch, this starts the activity through the fragment's own
            // startActivity.
            startActivity(intent)
            (mContext as Activity).overridePendingTransition(R.anim.activity_slide_from_bottom_open, 0)
        }
    }

    override fun openShare(mTurnPC: TurnPC) {
        // With no share plugin registered, the method does nothing and shows no message.
        if (PluginsManager.getShare() != null) {
            //1. 获取Url
            val contentUrl: String = H5Url.PCSCHEMA + "course/detail?course_id=" + bean.id;
            //2. 获取标题
            val title = bean.title
            //3. 获取分享图片
            val imageUrl = ImageUtil.saveShareImage(mContext, R.mipmap.share_ic_launcher);
            //4. 电脑端听课网址内容
            val shareContentWX: String = "电脑端听课网址：" + mTurnPC.pc_url
            //5. 调用分享方法
            val shareBean = ShareBean("发送听课地址到电脑", contentUrl, "腾跃校长在线电脑版听课，请在电脑端打开", title, imageUrl, shareContentWX, "复制网址");
            shareBean.shareType = ShareBean.Normal
            // The panel offers only WeChat, QQ and copy, in that order.
            shareBean.panelBtns = arrayListOf(ShareWay.WeChat, ShareWay.QQ, ShareWay.Copy)
            PluginsManager.getShare().openShare(mContext, ShareCallBackUtil.SHARE_REQUEST_CODE, shareBean)
        }
    }

    /**
     * Empty class used only as an event type; posting an instance to the bus triggers onEvent.
     */
    class RefreshScheduleAdapter

    @Subscribe
    fun onEvent(bean: RefreshScheduleAdapter) {
        // Posting to the RecyclerView runs the refresh later on the main thread, whichever thread
        // delivered the event.
        mRecycler.post(object : Runnable {
            public override fun run() {
                mAdapter.notifyDataSetChanged()
            }
        })
    }
}
