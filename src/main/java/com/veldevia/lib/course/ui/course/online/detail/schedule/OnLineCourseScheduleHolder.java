/*
 * Shows one lesson row and handles a tap on it. The row shows the title, plus a start-to-end time
 * unless the lesson's course type is 3. A tap goes through a chain of checks: with no logged-in
 * user it opens login, the detail activity's course must report is_auth, and a user with no mobile
 * number is sent to bind one. Only after all three does the lesson id go to the lesson presenter
 * to fetch live details. The holder acts as the presenter's view, but its evaluate callbacks do
 * nothing.
 */
package com.veldevia.lib.course.ui.course.online.detail.schedule;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veldevia.base.ui.BaseRecyclerHolder;
import com.veldevia.dao.user.UserBean;
import com.veldevia.lib.base.bean.course.CourseScheduleBean;
import com.veldevia.lib.base.utils.LoginUtil;
import com.veldevia.lib.course.R;
import com.veldevia.lib.course.R2;
import com.veldevia.lib.course.ui.course.my.detail.ILessonPresenter;
import com.veldevia.lib.course.ui.course.my.detail.ILessonView;
import com.veldevia.lib.course.ui.course.my.detail.LessonPresenterImpl;
import com.veldevia.lib.course.ui.course.online.detail.OnLineCourseDetailActivity;
import com.veldevia.lib.util.Utils;
import com.veldevia.user.dao.UserDaoHelper;
import com.veldevia.user.ui.bind.BindPhoneActivity;

import java.util.Date;

public class OnLineCourseScheduleHolder extends BaseRecyclerHolder<CourseScheduleBean> implements ILessonView {


    @BindView(R2.id.schedule_title)
    TextView mScheduleTitle;//上课标题
    @BindView(R2.id.schedule_time)
    TextView mScheduleTime;//上课的时间
    @BindView(R2.id.click_item)
    View mClickItem;//整个item

    ILessonPresenter mPresenter;

    public OnLineCourseScheduleHolder(View itemView) {
        super(Utils.getInflate(itemView, R.layout.online_course_schedule_list_item));
        mPresenter = new LessonPresenterImpl(this);
    }

    @Override
    public void onBind(CourseScheduleBean bean) {
        // The bean is stored on the clickable view, so the click handler reads the lesson this row
        // is bound to now, even after the row is recycled.
        mClickItem.setTag(R.id.tag_data, bean);
        mScheduleTitle.setText(bean.getTitle());

        if (bean.getCourse_type() == 3) {
            mScheduleTime.setVisibility(View.GONE);
        } else {
            mScheduleTime.setVisibility(View.VISIBLE);
            // Both timestamps are read as epoch milliseconds by Date, and start and end are
            // formatted with two different Utils formatters.
            mScheduleTime.setText("上课时间：" + Utils.formaterEndWithMin.format(new Date(bean.getStart_ts()))
                    + " 至 " + Utils.formaterHourWithMin.format(new Date(bean.getEnd_ts())));
        }

    }

    @OnClick(R2.id.click_item)
    public void onItemClick(View view) {

        UserBean loginUser = UserDaoHelper.getInstance().getLoginUser();
        if (loginUser == null) {
            LoginUtil.startLoginActivity(view.getContext());
            return;
        }
        try {//判断是否可以上课
            // The cast assumes the row lives in OnLineCourseDetailActivity. Any exception here,
            // such as a different context type or a null course bean, is caught and only printed,
            // so the tap has no effect.
            if (((OnLineCourseDetailActivity) view.getContext()).mCourseBeanFromRequest.is_auth()) {
                //判断有没有绑定手机号
                if (TextUtils.isEmpty(loginUser.getMobile())) {
                    BindPhoneActivity.Companion.start(view.getContext(), 1001);
                    return;
                }
                // The lesson comes from the view tag set in onBind, not from a field, because one
                // holder shows many lessons over its life.
                CourseScheduleBean bean = (CourseScheduleBean) view.getTag(R.id.tag_data);
                mPresenter.getLivingDetail(bean.getId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void needEvaluate(CourseScheduleBean bean) {

    }

    @Override
    public void unNeedEvaluate(CourseScheduleBean bean) {

    }

    @Override
    public Context getContext() {
        return itemView.getContext();
    }
}
