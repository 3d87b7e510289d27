/*
 * Shows one schedule lesson as a numbered title and a status subtitle, and on tap asks the hosting
 * VipCourseDetailActivity to play it. onBind stores the bean as a tag on the clickable view so
 * onItemClick can read it back. Both methods use calculateCourseStatus to sort a lesson into live,
 * not yet started or ended by its timestamps, and both read the activity's watch history to single
 * out the lesson being played. generateTime formats the play length for course type 2 rows.
 */
package com.veldevia.lib.course.ui.course.vip.schedule;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veldevia.base.ui.BaseRecyclerHolder;
import com.veldevia.base.util.ToastUtil;
import com.veldevia.dao.category.VideoWatchHistory;
import com.veldevia.lib.analytics.AnalyticsUtil;
import com.veldevia.lib.base.bean.course.CourseScheduleBean;
import com.veldevia.lib.base.utils.LoginUtil;
import com.veldevia.lib.course.R;
import com.veldevia.lib.course.R2;
import com.veldevia.lib.course.ui.course.vip.VipCourseDetailActivity;
import com.veldevia.lib.util.Utils;
import com.veldevia.user.dao.UserDaoHelper;

import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class VipCourseScheduleHolder extends BaseRecyclerHolder<CourseScheduleBean> {
    @BindView(R2.id.schedule_title)
    TextView mScheduleTitle;
    @BindView(R2.id.schedule_sub_title)
    TextView mScheduleSubTitle;
    @BindView(R2.id.click_item)
    View mClickItem;

    public VipCourseScheduleHolder(View parent) {
        super(Utils.getInflate(parent, R.layout.vip_course_schedule_list_item));
    }

    @Override
    public void onBind(CourseScheduleBean data) {
        // The tag is the only way onItemClick finds its lesson, and it is rewritten on every bind
        // so a recycled row never plays the previous lesson.
        mClickItem.setTag(R.id.tag_data, data);
        mScheduleTitle.setText(data.getSerial_number() + ".  " + data.getTitle());
        // Type 2 rows show a play length instead of a live status and skip the watch-history
        // highlight.
        if (data.getCourse_type() == 2) {
            mScheduleTitle.setTextColor(itemView.getContext().getResources().getColor(R.color.title_text_color_dark));
            mScheduleSubTitle.setTextColor(itemView.getContext().getResources().getColor(R.color.verbose_text_color));
            // Any null in the video-info chain, or any other exception, leaves the subtitle empty
            // instead of failing the bind.
            try {
                mScheduleSubTitle.setText(generateTime(data.getVideo_info().getPolyv().getRecord_play_time()));
            } catch (Exception e) {
                mScheduleSubTitle.setText("");
                e.printStackTrace();
            }
        } else {
            // The status is found by comparing against Date.getTime, so both timestamps are
            // milliseconds since the epoch.
            final int type = calculateCourseStatus(data.getStart_ts(), data.getEnd_ts());
            if (type == 0) {
                mScheduleSubTitle.setText("正在直播");
            } else if (type == 1) {
                mScheduleSubTitle.setText(Utils.formaterDayAndMin.format(new Date(data.getStart_ts())) + " 直播开课");
            } else {
                if (data.is_available()) {
                    mScheduleSubTitle.setText("可回放");
                } else {
                    mScheduleSubTitle.setText("直播结束，待上传");
                }
            }

            // The row's context must be a VipCourseDetailActivity, because this cast sits outside
            // any try.
            VipCourseDetailActivity activity = (VipCourseDetailActivity) itemView.getContext();
            VideoWatchHistory videoWatchHistory = activity.getMVideoWatchHistory();
            // The lesson matching the watch history gets the primary colour on both lines;
            // otherwise a read lesson gets a dimmer title.
            if (videoWatchHistory != null && videoWatchHistory.getScheduleId().equals(data.getId())) {
                mScheduleTitle.setTextColor(itemView.getContext().getResources().getColor(R.color.colorPrimary));
                mScheduleSubTitle.setTextColor(itemView.getContext().getResources().getColor(R.color.colorPrimary));
            } else {
                if (data.isRead()) {
                    mScheduleTitle.setTextColor(itemView.getContext().getResources().getColor(R.color.verbose_text_color));
                } else {
                    mScheduleTitle.setTextColor(itemView.getContext().getResources().getColor(R.color.title_text_color_dark));
                }
                mScheduleSubTitle.setTextColor(itemView.getContext().getResources().getColor(R.color.verbose_text_color));
            }
        }
    }


    @OnClick(R2.id.click_item)
    public void onItemClick(View view) {
        // Logged-out users are sent to login, and nothing is played or tracked.
        if (UserDaoHelper.getInstance().getLoginUser() == null) {
            LoginUtil.startLoginActivity(view.getContext());
        } else {
            try {
                CourseScheduleBean scheduleBean = (CourseScheduleBean) view.getTag(R.id.tag_data);
                VipCourseDetailActivity activity = (VipCourseDetailActivity) view.getContext();
                VideoWatchHistory videoWatchHistory = activity.getMVideoWatchHistory();
                // Tapping the lesson already held in the watch history does nothing and skips
                // tracking.
                if (videoWatchHistory != null && videoWatchHistory.getScheduleId().equals(scheduleBean.getId())) {
                    return;
                }
                final int type = calculateCourseStatus(scheduleBean.getStart_ts(), scheduleBean.getEnd_ts());
                // Status 0 switches the activity to the live stream. Status 2 calls replaceVod
                // with 0 when the recording is available and toasts otherwise. Status 1 only
                // toasts.
                switch (type) {
                    case 0:
                        activity.replaceLive(scheduleBean);
                        break;
                    case 2:
                        if (scheduleBean.is_available()) {
                            activity.replaceVod(scheduleBean, 0);
                        } else {
                            ToastUtil.getInstance().showToast("课程视频待上传，暂时无法播放");
                        }
                        break;
                    case 1:
                        ToastUtil.getInstance().showToast("该课程还未开课，暂时无法播放");
                        break;
                    default:
                        break;
                }
                // The click is tracked whatever the status, toast-only rows included; any JSON or
                // lookup failure is swallowed by the catch below.
                JSONObject properties = new JSONObject();
                properties.put("course_id", scheduleBean.getCourse_id());
                properties.put("course_title", activity.getMCourse().getTitle());
                properties.put("lesson_title", scheduleBean.getTitle());
                AnalyticsUtil.track("course_lesson_did_click", properties);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * @param start_ts Start time
     * @param end_ts   End time
     * @return 0: live start, 1: before live, 2: live end
     */
    public static int calculateCourseStatus(long start_ts, long end_ts) {
        // With start 1000 and end 2000, now 1500 returns 0, 500 returns 1 and 2500 returns 2; now
        // of exactly 1000 or 2000 fails every strict test and also returns 0.
        long now = new Date().getTime();
        if (start_ts < now && now < end_ts) {
            return 0;
        }
        if (now < start_ts) {
            return 1;
        } else if (now > end_ts) {
            return 2;
        }
        return 0;
    }

    public static String generateTime(long time) {
        // The value is taken as whole seconds and narrowed to int. For example, 3725 splits into 1
        // h, 2 min, 5 s and prints "01:02:05", while 125 has no hours and prints "02:05".
        int totalSeconds = (int) time;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        // Hours are not wrapped, so 90000 prints as "25:00:00".
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
        }
    }

}
