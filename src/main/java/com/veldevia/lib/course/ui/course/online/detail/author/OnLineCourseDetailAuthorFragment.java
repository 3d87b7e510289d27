/*
 * Author tab of the online course detail screen. It reads the course from its arguments; with
 * several teachers it lists just the teachers, otherwise it loads paged evaluations for the first
 * teacher and puts that teacher and a header above them. The list sits under the activity's
 * header, so the padding, the refresh spinner offset and the scroll reports all follow the
 * activity's header height. init reads mActivity, which onAttach sets.
 */
package com.veldevia.lib.course.ui.course.online.detail.author;

import android.content.Context;

import com.veldevia.base.ui.BaseLoadMoreAdapter;
import com.veldevia.base.ui.BaseRecyclerFragment;
import com.veldevia.base.util.http.ResponseBody;
import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.base.util.image.ImageUtil;
import com.veldevia.lib.base.bean.course.CourseTeacher;
import com.veldevia.lib.course.api.CourseApiService;
import com.veldevia.lib.course.bean.CourseBean;
import com.veldevia.lib.course.bean.EvaluateBean;
import com.veldevia.lib.course.bean.EvaluateBeanHeader;
import com.veldevia.lib.course.bean.EvaluateEmptyBean;
import com.veldevia.lib.course.ui.course.online.detail.OnLineCourseDetailActivity;
import com.veldevia.lib.course.ui.course.online.detail.weight.MyObservableRecyclerView;
import com.veldevia.lib.course.ui.course.online.detail.weight.OnScrollChangedCallback;
import com.veldevia.lib.util.Utils;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

public class OnLineCourseDetailAuthorFragment extends BaseRecyclerFragment<ResponseBody<EvaluateBean>>
        implements OnScrollChangedCallback {
    CourseBean mBean = null;
    OnLineCourseDetailActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the fragment is attached to any other context.
        mActivity = (OnLineCourseDetailActivity) context;
    }

    @Override
    protected void init() {
        mBean = (CourseBean) getArguments().getSerializable("bean");
        // With no teachers it returns before super.init, so the base list setup is skipped.
        if (Utils.isEmptyList(mBean.getTeachers())) return;

        super.init();
        if (mActivity != null) {
            // Top padding equal to the header height, with clipping off, makes rows start below
            // the header but still scroll beneath it.
            mRecyclerView.setPadding(0, mActivity.getHeaderHeight(), 0, 0);
            mRecyclerView.setClipToPadding(false);
        }
        ((MyObservableRecyclerView) mRecyclerView).setOnScrollChangedCallback(this);
    }

    @Override
    protected void customSwipeRefreshLayout() {
        super.customSwipeRefreshLayout();
        // Moves the spinner to 10 dp below the header instead of behind it.
        if (mActivity != null)
            mSwipeRefreshLayout.setProgressViewOffset(false, 0, mActivity.getHeaderHeight() + ImageUtil.dip2px(mContext, 10));
    }

    @Override
    protected boolean autoRefresh() {
        // Several teachers: turn off pull to refresh, show only the teacher rows, and return false
        // so the base auto refresh, and with it the evaluation request, is skipped.
        if (!Utils.isEmptyList(mBean.getTeachers()) && mBean.getTeachers().size() > 1) {
            mSwipeRefreshLayout.setEnabled(false);

            mAdapter.setData(mBean.getTeachers());
            mAdapter.notifyDataSetChanged();
            return false;
        }
        return super.autoRefresh();
    }

    @Override
    public void onScroll(int top) {
        if (mActivity != null && isVisible()) {
            mActivity.changeHeaderMarginTop(top);
        }
    }

    @Override
    protected int layoutRes() {
        return com.veldevia.lib.course.R.layout.fragment_online_course_detail_author;
    }

    @Override
    protected BaseLoadMoreAdapter getAdapter() {
        return new OnLineCourseDetailAuthorAdapter();
    }

    @Override
    protected Map<String, String> getParams() {
        if (!Utils.isEmptyList(mBean.getTeachers())) {
            Map<String, String> params = new HashMap<>();
            // Only the first teacher's evaluations are requested.
            params.put("teacher_id", mBean.getTeachers().get(0).getId());
            return params;
        }
        return null;
    }

    @Override
    protected Flowable getFlowable(Map map) {
        return RetrofitUtils.getApiService(CourseApiService.class).teacherEvaluateList(map);
    }

    @Override
    public void onHttpSuccess(ResponseBody<EvaluateBean> body) {
        super.onHttpSuccess(body);
        // The order of the inserts matters. The header goes in at 0 and the empty marker at 1,
        // right after it. The teacher is then inserted at 0 and pushes both down, so page 1 reads
        // teacher, header, then the empty marker or the results.
        if (page == 1) {
            mAdapter.addData(0, new EvaluateBeanHeader());
            if (Utils.isEmptyList(body.getList())) {
                mAdapter.addData(1, new EvaluateEmptyBean());
            }

            CourseTeacher bean = mBean.getTeachers().get(0);
            // Setting haveDetail to false hides the teacher row's detail button, since the
            // evaluations are already listed below it.
            bean.setHaveDetail(false);
            mAdapter.addData(0, bean);
        }
    }

    @Override
    public void scrollToTop() {
        try {
            mRecyclerView.getLayoutManager().scrollToPosition(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
