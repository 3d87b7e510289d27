/*
 * Shows one schedule lesson in the thumbnail layout, with a numbered title, a status subtitle, a
 * duration label and an image, and on tap asks the hosting VipCourseDetailActivity to play it.
 * onBind tags the clickable view with the bean for onItemClick to read back. Both methods classify
 * the lesson with this class's own calculateCourseStatus and single out the watch-history lesson.
 * The duration label is filled only for ended lessons whose recording is available; type 2 rows
 * put the length in the subtitle instead.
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
import com.veldevia.lib.imageloader.ImageLoaderUtil;
import com.veldevia.lib.imageloader.SimpleImageView;
import com.veldevia.lib.util.Utils;
import com.veldevia.user.dao.UserDaoHelper;

import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class VipCourseScheduleZhikuHolder extends BaseRecyclerHolder<CourseScheduleBean> {
    @BindView(R2.id.video_img)
    SimpleImageView mVideoImg;
    @BindView(R2.id.schedule_title)
    TextView mScheduleTitle;
    @BindView(R2.id.schedule_sub_title)
    TextView mScheduleSubTitle;
    @BindView(R2.id.click_item)
    View mClickItem;
    @BindView(R2.id.tv_duration)
    TextView mTvDuration;

    public VipCourseScheduleZhikuHolder(View parent) {
        super(Utils.getInflate(parent, R.layout.vip_course_schedule_zhiku_list_item));
    }

    @Override
    public void onBind(CourseScheduleBean data) {
        // This tag is what onItemClick reads back, and it is rewritten on every bind so a recycled
        // row never acts on its previous lesson.
        mClickItem.setTag(R.id.tag_data, data);
        mScheduleTitle.setText(data.getSerial_number() + ".  " + data.getTitle());
        // Course type 2 shows its play time in the subtitle; its duration, thumbnail and colours are
        // reset so a recycled row keeps nothing from its previous lesson.
        if (data.getCourse_type() == 2) {
            mTvDuration.setText("");
            mScheduleTitle.setTextColor(itemView.getContext().getResources().getColor(R.color.title_text_color_dark));
            mScheduleSubTitle.setTextColor(itemView.getContext().getResources().getColor(R.color.verbose_text_color));
            ImageLoaderUtil.displayImage(data.getImage(), mVideoImg);
            try {
                // Any null in the video-info chain is caught here and leaves the subtitle empty.
                mScheduleSubTitle.setText(generateTime(data.getVideo_info().getPolyv().getRecord_play_time()));

            } catch (Exception e) {
                mScheduleSubTitle.setText("");
                e.printStackTrace();
            }
        } else {
            // Both timestamps are milliseconds since the epoch, matching Date.getTime and the Date
            // built for the start label.
            final int type = calculateCourseStatus(data.getStart_ts(), data.getEnd_ts());

            // Cleared before the status branches, because only the available-recording branch sets
            // it again.
            mTvDuration.setText("");

            if (type == 0) {
                mScheduleSubTitle.setText("正在直播");


            } else if (type == 1) {
                mScheduleSubTitle.setText(Utils.formaterDayAndMin.format(new Date(data.getStart_ts())) + " 直播开课");
            } else {
                if (data.is_available()) {
                    mScheduleSubTitle.setText("可回放");
                    // Unlike the type 2 branch, this read has no try, so every available ended
                    // lesson must carry video info with a Polyv record.
                    long time = data.getVideo_info().getPolyv().getRecord_play_time();

                    String stime = generateTime(time);
                    mTvDuration.setText(stime);
                } else {
                    mScheduleSubTitle.setText("直播结束，待上传");
                }
            }

            // The row's context must be a VipCourseDetailActivity; this cast is unguarded.
            VipCourseDetailActivity activity = (VipCourseDetailActivity) itemView.getContext();
            VideoWatchHistory videoWatchHistory = activity.getMVideoWatchHistory();
            // The watch-history lesson gets the primary colour on both lines; otherwise a read
            // lesson gets a dimmer title.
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


            // The thumbnail is loaded after the colours on every bind of a non-type-2 row.
            ImageLoaderUtil.displayImage(data.getImage(), mVideoImg);
        }
    }


    @OnClick(R2.id.click_item)
    public void onItemClick(View view) {
        // Logged-out users are sent to login; nothing is played or tracked.
        if (UserDaoHelper.getInstance().getLoginUser() == null) {
            LoginUtil.startLoginActivity(view.getContext());
        } else {
            try {
                CourseScheduleBean scheduleBean = (CourseScheduleBean) view.getTag(R.id.tag_data);
                VipCourseDetailActivity activity = (VipCourseDetailActivity) view.getContext();
                VideoWatchHistory videoWatchHistory = activity.getMVideoWatchHistory();
                // Tapping the lesson already in the watch history returns early, skipping
                // tracking.
                if (videoWatchHistory != null && videoWatchHistory.getScheduleId().equals(scheduleBean.getId())) {
                    return;
                }
                final int type = calculateCourseStatus(scheduleBean.getStart_ts(), scheduleBean.getEnd_ts());
                // Status 0 switches to the live stream. Status 2 calls replaceVod with 0 when the
                // recording is available and toasts otherwise. Status 1 only toasts.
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
                // Tracking runs whatever the status; a JSON or lookup failure falls to the catch
                // below.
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
        // exactly at 1000 or 2000 reaches the last line and returns 0.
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
        // Whole seconds, narrowed to int. For example, 3725 gives 1 h, 2 min, 5 s and "01:02:05",
        // and 125 gives "02:05".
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
