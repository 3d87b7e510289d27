/*
 * Loads one category of online courses, page by page, into an OnLineCourseListAdapter. The
 * category comes from the arguments set by getOnLineCourseListFragment and is sent as the request
 * parameter. Loading starts only when lazyLoad runs, because autoRefresh is off. When a response
 * has no following page, the last course is flagged and a slogan footer is appended before the
 * base class consumes the list; refreshAdapter lets the pager's countdown timer redraw the rows.
 */
package com.veldevia.lib.course.ui.course.home;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.veldevia.base.ui.BaseLoadMoreAdapter;
import com.veldevia.base.ui.BaseRecyclerFragment;
import com.veldevia.base.util.http.ResponseBody;
import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.lib.base.bean.SloganBean;
import com.veldevia.lib.course.R;
import com.veldevia.lib.course.api.CourseApiService;
import com.veldevia.lib.course.bean.CourseBean;
import com.veldevia.lib.util.Utils;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

public class OnLineCourseListFragment extends BaseRecyclerFragment<ResponseBody<Object>> {


    /**
     * Stays 0 when the arguments hold no category.
     */
    int category = 0;

    @Override
    protected boolean autoRefresh() {
        // Turns off the automatic first load, so the first request waits for lazyLoad.
        return false;
    }

    @Override
    protected boolean needDefaultToolBar() {
        return false;
    }

    @Override
    protected void init() {
        super.init();
        if (getArguments() != null && getArguments().containsKey("category")) {
            category = getArguments().getInt("category");
        }
    }

    @Override
    protected BaseLoadMoreAdapter getAdapter() {
        return new OnLineCourseListAdapter();
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        // Sent as a string, e.g. category 2 becomes "2".
        map.put("category", String.valueOf(category));
        return map;
    }

    @Override
    protected Flowable getFlowable(Map map) {
        return RetrofitUtils.getApiService(CourseApiService.class).getHomeCourseList(map);
    }

    @Override
    protected int layoutRes() {
        return R.layout.activity_common_recycler;
    }

    @Override
    public void onHttpSuccess(ResponseBody<Object> objectResponseBody) {
        // Paging state is computed from this response before hasNextPage is checked.
        calculatePage(objectResponseBody);
        if (!hasNextPage){
            if (!Utils.isEmptyList(objectResponseBody.getList())){
                // On the final page the last course row is flagged, so its holder hides the dashed
                // divider and uses the bordered background; a last entry that is not a course is
                // left alone.
                Object object = objectResponseBody.getList().get(objectResponseBody.getList().size() - 1);
                if (object instanceof CourseBean){
                    ((CourseBean)object).setLast(true);
                }
            }
            // The footer is appended before super.onHttpSuccess so it arrives together with the
            // page data, and only after the final page.
            objectResponseBody.getList().add(objectResponseBody.getList().size(),new SloganBean());
        }
        super.onHttpSuccess(objectResponseBody);
        //需要根据分页来确定加不加footer
    }

    /**
     * 创建
     */
    public static OnLineCourseListFragment getOnLineCourseListFragment(int category){
        // Keeps the category in the arguments so init can read it back, including after the
        // fragment is recreated.
        Bundle bundle = new Bundle();
        bundle.putInt("category",category);
        OnLineCourseListFragment pager = new OnLineCourseListFragment();
        pager.setArguments(bundle);
        return pager;
    }

    @Override
    public void lazyLoad() {
        // Starts the first request when the base class triggers lazy loading.
        startRefresh();
    }

    /**
     * 重绘
     */
    public void refreshAdapter(){
        // Skips the full redraw while the list is being dragged or is settling, so the per-tick
        // countdown refresh does not disturb scrolling; a skipped tick is caught up on the next
        // call.
        if (mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE){
            mAdapter.notifyDataSetChanged();
        }
    }
}
