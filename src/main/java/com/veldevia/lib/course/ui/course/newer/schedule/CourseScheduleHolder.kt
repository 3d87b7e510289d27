/*
 * Binds one course schedule row in a RecyclerView and turns taps on it into EventBus events.
 * onBind reads a CourseScheduleBean, the hosting CourseDetailActivity's saved watch history and
 * the current time. From these it sets the title style, the playing-state icon, the document row,
 * the subtitle, the download icon and the learn-status label. It also stores the bean on the
 * clickable views so onClick can get it back. onClick posts ScheduleDownloadClick or
 * ScheduleEmailClick with that bean, or, for the row itself, tracks an analytics event and posts
 * ScheduleItemClick with the bean's position in the adapter's data.
 */
package com.veldevia.lib.course.ui.course.newer.schedule

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.veldevia.base.ui.BaseRecyclerHolder
import com.veldevia.dao.category.VideoWatchHistory
import com.veldevia.lib.analytics.AnalyticsUtil
import com.veldevia.lib.base.bean.course.CourseScheduleBean
import com.veldevia.lib.base.widget.MusicPlayStateIcon
import com.veldevia.lib.course.R
import com.veldevia.lib.course.ui.course.newer.CourseDetailActivity
import com.veldevia.lib.course.ui.course.newer.schedule.CourseDetailScheduleFragment.ScheduleDownloadClick
import com.veldevia.lib.course.ui.course.newer.schedule.CourseDetailScheduleFragment.ScheduleEmailClick
import com.veldevia.lib.course.ui.course.newer.schedule.CourseDetailScheduleFragment.ScheduleItemClick
import com.veldevia.lib.util.Utils
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.util.Date

/**
 * The holder is its own click listener, so one onClick handles every view it registers in onBind.
 */
class CourseScheduleHolder(itemView: View) :
    BaseRecyclerHolder<CourseScheduleBean>(Utils.getInflate(itemView, R.layout.course_schedule_list_item)),
    View.OnClickListener {
    override fun onClick(v: View) {
        when (v.id) {
            // Each branch casts the tag_data tag back to CourseScheduleBean, so it relies on
            // onBind having stored the bean on that view first.
            R.id.schedule_download_icon -> EventBus.getDefault().post(ScheduleDownloadClick(v.getTag(R.id.tag_data) as CourseScheduleBean))
            R.id.send_to_email -> EventBus.getDefault().post(ScheduleEmailClick(v.getTag(R.id.tag_data) as CourseScheduleBean))
            R.id.clickItem -> {
                val data = (v.getTag(R.id.tag_data) as CourseScheduleBean)
                // The analytics payload records the clicked area together with the lesson's title
                // and id.
                val jsonObject = JSONObject().apply {
                    put("clickarea", "章节")
                    put("lessontitle", data.title)
                    put("lessonid", data.id)
                }
                AnalyticsUtil.track("series_course_detail", jsonObject)
                // The position comes from indexOf on the adapter's data: the first equal element,
                // or -1 if the bean is no longer in the list.
                EventBus.getDefault().post(ScheduleItemClick(adapter.data.indexOf((v.getTag(R.id.tag_data) as CourseScheduleBean))))
            }
        }
    }

    override fun onBind(bean: CourseScheduleBean) {
        // Tags are refreshed on every bind so a recycled view never reports the previous row's
        // bean. Only the row gets its listener unconditionally; the download icon and the email
        // button get theirs only in their enabled branches below.
        itemView.findViewById<LinearLayout>(R.id.clickItem).setTag(R.id.tag_data, bean)
        itemView.findViewById<ImageView>(R.id.schedule_download_icon).setTag(R.id.tag_data, bean)
        itemView.findViewById<TextView>(R.id.send_to_email).setTag(R.id.tag_data, bean)
        itemView.findViewById<LinearLayout>(R.id.clickItem).setOnClickListener(this)

        itemView.findViewById<TextView>(R.id.schedule_number).text = bean.serial_number.toString()
        itemView.findViewById<TextView>(R.id.schedule_title).text = bean.title

        //当前保存的有观看记录
        val mVideoWatchHistory: VideoWatchHistory? = (itemView.context as CourseDetailActivity).mVideoWatchHistory
        // The row whose id matches the saved history's scheduleId is highlighted, and all other
        // rows are reset. Both branches are needed because recycled views keep the last row's
        // colors, bold flag and animation.
        if (mVideoWatchHistory != null && mVideoWatchHistory.scheduleId == bean.id) {
            itemView.findViewById<TextView>(R.id.schedule_title)
                .setTextColor(itemView.context.resources.getColor(R.color.colorPrimary))
            itemView.findViewById<TextView>(R.id.schedule_title).paint.isFakeBoldText = true

            itemView.findViewById<MusicPlayStateIcon>(R.id.state_icon).visibility = View.VISIBLE
            // 启动动画
            itemView.findViewById<TextView>(R.id.schedule_number).visibility = View.INVISIBLE
            itemView.findViewById<MusicPlayStateIcon>(R.id.state_icon).startAnimation()
        } else {
            itemView.findViewById<TextView>(R.id.schedule_title)
                .setTextColor(itemView.context.resources.getColor(R.color.title_text_color_dark))
            itemView.findViewById<TextView>(R.id.schedule_title).paint.isFakeBoldText = false

            itemView.findViewById<MusicPlayStateIcon>(R.id.state_icon).visibility = View.INVISIBLE
            // 停止动画
            itemView.findViewById<TextView>(R.id.schedule_number).visibility = View.VISIBLE
            itemView.findViewById<MusicPlayStateIcon>(R.id.state_icon).stopAnimation()
        }

        //上课时间
        val startTime = bean.start_ts
        //当前时间
        val now = Date().time

        // The document row is shown only when doc_name is non-empty.
        if (!TextUtils.isEmpty(bean.doc_name)) {
            itemView.findViewById<LinearLayout>(R.id.schedule_bottom_view).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.doc_name).text = bean.doc_name

            // Before the lesson's start_ts the email button is disabled and drawn in the same gray
            // with an alpha byte added in front.
            if (now < startTime) {
                itemView.findViewById<TextView>(R.id.send_to_email).setTextColor(Color.parseColor("#4C4a4a4a"))
                itemView.findViewById<TextView>(R.id.send_to_email).isEnabled = false
            } else {
                itemView.findViewById<TextView>(R.id.send_to_email).setTextColor(Color.parseColor("#4a4a4a"))
                itemView.findViewById<TextView>(R.id.send_to_email).isEnabled = true
                itemView.findViewById<TextView>(R.id.send_to_email).setTag(R.id.tag_data, bean)
                itemView.findViewById<TextView>(R.id.send_to_email).setOnClickListener(this)
            }
        } else {
            itemView.findViewById<LinearLayout>(R.id.schedule_bottom_view).visibility = View.GONE
        }

        // These defaults apply before the branches: icon visible, progress view hidden, icon
        // disabled. Only the downloadable branch re-enables it.
        itemView.findViewById<ImageView>(R.id.schedule_download_icon).visibility = View.VISIBLE
        itemView.findViewById<DownloadStateView>(R.id.schedule_downloading_icon).visibility = View.GONE
        itemView.findViewById<ImageView>(R.id.schedule_download_icon).isEnabled = false
        // For a future lesson the subtitle shows the formatted start time with a suffix, and the
        // icon shows the cannot-download image.
        if (now < startTime) {
            itemView.findViewById<TextView>(R.id.schedule_sub_title).text = Utils.formaterDayAndMin.format(Date(startTime)) + " 开课"
            itemView.findViewById<ImageView>(R.id.schedule_download_icon)
                .setImageResource(R.drawable.schedule_download_cannot_download)
        } else {
            // When record_source_id is empty, the subtitle gets placeholder text and downloading
            // stays disabled.
            val recordSourceId: String? = bean.video_info?.polyv?.record_source_id
            if (!TextUtils.isEmpty(recordSourceId)) {
                // A blank timelength clears the subtitle instead of leaving a recycled row's text.
                if (TextUtils.isEmpty(bean.video_info?.polyv?.timelength)) {
                    itemView.findViewById<TextView>(R.id.schedule_sub_title).text = ""
                } else {
                    itemView.findViewById<TextView>(R.id.schedule_sub_title).text = "时长：" + bean.video_info?.polyv?.timelength
                }
                // Both -1 and -2 count as downloadable and enable the icon with a listener. For
                // example, downloadState -2 gives the normal image and makes it clickable. States
                // 0 and 2 swap the icon for DownloadStateView, and state 1 shows the downloaded
                // image while it stays disabled.
                if (bean.downloadState != -1
                    && bean.downloadState != -2
                ) {
                    if (bean.downloadState == 0
                        || bean.downloadState == 2
                    ) {
                        itemView.findViewById<ImageView>(R.id.schedule_download_icon).visibility = View.GONE
                        itemView.findViewById<DownloadStateView>(R.id.schedule_downloading_icon).visibility = View.VISIBLE
                    } else if (bean.downloadState == 1) {
                        itemView.findViewById<ImageView>(R.id.schedule_download_icon)
                            .setImageResource(R.drawable.schedule_download_downloaded)
                    }
                } else {
                    itemView.findViewById<ImageView>(R.id.schedule_download_icon)
                        .setImageResource(R.drawable.schedule_download_normal)
                    itemView.findViewById<ImageView>(R.id.schedule_download_icon).isEnabled = true
                    itemView.findViewById<ImageView>(R.id.schedule_download_icon).setOnClickListener(this)
                }
            } else {
                itemView.findViewById<TextView>(R.id.schedule_sub_title).text = "视频待上传"
                itemView.findViewById<ImageView>(R.id.schedule_download_icon)
                    .setImageResource(R.drawable.schedule_download_cannot_download)
            }
        }


        // For learn_status 0, 1 or 2 exactly one of the three labels is visible. Any other value
        // leaves them as the previous bind set them.
        when (bean.learn_status) {
            0 -> {
                itemView.findViewById<TextView>(R.id.tv_learn_status_0).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_learn_status_1).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_learn_status_2).visibility = View.GONE
            }
            1 -> {
                itemView.findViewById<TextView>(R.id.tv_learn_status_0).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_learn_status_1).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_learn_status_2).visibility = View.GONE
            }
            2 -> {
                itemView.findViewById<TextView>(R.id.tv_learn_status_0).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_learn_status_1).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_learn_status_2).visibility = View.VISIBLE
            }
            else -> {
            }
        }
    }
}
