/*
 * Shows a course's lesson schedule as a list and passes the list's scroll position to the hosting
 * detail activity so it can move its header. On attach the fragment keeps the context, cast to the
 * detail activity. init copies the course type onto every lesson, gives the lessons to the
 * adapter, pads the top of the list by the activity's header height and registers the fragment as
 * the list's scroll callback. Scroll events reach the activity only while this fragment is
 * visible.
 */
package com.veldevia.lib.course.ui.course.online.detail.schedule;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import com.veldevia.lib.base.bean.course.CourseScheduleBean;
import com.veldevia.lib.course.R;
import com.veldevia.lib.course.R2;
import com.veldevia.lib.course.ui.course.online.detail.BaseOnlineCourseDetailFragment;
import com.veldevia.lib.course.ui.course.online.detail.OnLineCourseDetailActivity;
import com.veldevia.lib.course.ui.course.online.detail.weight.MyObservableRecyclerView;
import com.veldevia.lib.course.ui.course.online.detail.weight.OnScrollChangedCallback;

/**
 * 在线课程详情
 */

public class OnLineCourseDetailScheduleFragment extends BaseOnlineCourseDetailFragment implements OnScrollChangedCallback {

    @BindView(R2.id.recycler)
    MyObservableRecyclerView mRecycler;

    OnLineCourseDetailActivity mActivity;
    OnLineCourseScheduleAdapter mAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This cast throws ClassCastException if the fragment is attached to any other activity.
        mActivity = (OnLineCourseDetailActivity) context;
    }

    @Override
    protected void init() {
        super.init();

        mAdapter = new OnLineCourseScheduleAdapter();

        // Each lesson gets the course's type, so the row holder can decide whether to show a time
        // line without reaching back to the course.
        for (int i = 0; i < bean.getLesson_list().size(); i++) {//类型一样
            ((CourseScheduleBean) bean.getLesson_list().get(i)).setCourse_type(bean.getCourse_type());
        }
        mAdapter.setData(bean.getLesson_list());

        if (mActivity != null) {
            // Top padding equal to the header height keeps the first row from starting under the
            // header, and turning off clip-to-padding lets rows scroll through that padded area.
            mRecycler.setPadding(0, mActivity.getHeaderHeight(), 0, 0);
            mRecycler.setClipToPadding(false);
        }

        mRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        mRecycler.setAdapter(mAdapter);
        mRecycler.setOnScrollChangedCallback(this);
    }

    @Override
    public void onScroll(int scrollY) {
        // A fragment that is not visible returns here, so it never moves the activity's header.
        if (mActivity == null || !isVisible()) {
            return;
        }
        mActivity.changeHeaderMarginTop(scrollY);
    }

    @Override
    protected int layoutRes() {
        return R.layout.fragment_online_course_detail_schedule;
    }

    @Override
    public void scrollToTop() {
        mRecycler.getLayoutManager().scrollToPosition(0);

    }
}
