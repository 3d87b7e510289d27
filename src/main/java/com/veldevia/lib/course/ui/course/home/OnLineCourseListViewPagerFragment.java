/*
 * Hosts three course list pages as tabs and keeps their countdowns ticking. getTabs and
 * getFragments build parallel lists, so tab i shows category i, and selecting a page records its
 * tab title for analytics. A repeating timer created in init asks the visible page to redraw. The
 * timer starts in onResume and stops in onPause and whenever the fragment is hidden.
 */
package com.veldevia.lib.course.ui.course.home;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.veldevia.base.ui.BaseViewPagerFragment;
import com.veldevia.base.util.TimerIntervalUtil;
import com.veldevia.lib.analytics.AnalyticsUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OnLineCourseListViewPagerFragment extends BaseViewPagerFragment {

    /**
     * Created in init; the start and cancel helpers skip the call while it is still null.
     */
    TimerIntervalUtil mCourseTimerUtil;


    @Override
    protected boolean needBackBtn() {
        // Shows a back button when the host is OnLineCourseListActivity; any other host gets the
        // base class choice.
        if (getActivity() != null && getActivity() instanceof OnLineCourseListActivity){
            return true;
        }
        return super.needBackBtn();
    }

    @Override
    protected List<String> getTabs() {
        List<String> strings = new ArrayList<>();
        // The order must match getFragments: indexes 0, 1 and 2 map to categories 0, 1 and 2.
        strings.add("全部");
        strings.add("校长课");
        strings.add("师训课");
        return strings;
    }

    @Override
    protected List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(OnLineCourseListFragment.getOnLineCourseListFragment(0));
        fragments.add(OnLineCourseListFragment.getOnLineCourseListFragment(1));
        fragments.add(OnLineCourseListFragment.getOnLineCourseListFragment(2));
        return fragments;
    }

    @Override
    protected void init() {
        super.init();
        setToolbarTitle("校长学院");
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //统计
                try {
                    JSONObject param = new JSONObject();
                    // Looks up the title by page index in a freshly built tab list.
                    param.put("college_category_title", getTabs().get(position));
                    AnalyticsUtil.track("click_college_category", param);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Fires with an interval of 1000. The refresh is posted to the view pager, so the adapter
        // change runs on the main thread whatever thread the timer uses. The cast expects each
        // page in mFragments to be an OnLineCourseListFragment.
        mCourseTimerUtil = new TimerIntervalUtil(1000,()->{
            mViewPager.post(()->{
                ((OnLineCourseListFragment) mFragments.get(mViewPager.getCurrentItem())).refreshAdapter();
            });

        });
    }


    @Override
    protected boolean needDefaultToolBar() {
        return true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            cancelTimerTask();
        } else {
            // Showing the fragment again goes through onResume, which restarts the timer.
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startTimerTask();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the ticks while the page is not in the foreground.
        cancelTimerTask();
    }

    /* ********************* 计时器 ********************* */

    /**
     * 启动计时器
     */
    private void startTimerTask() {
        if (mCourseTimerUtil != null) {
            mCourseTimerUtil.startTask();
        }
    }


    /**
     * 取消计时器
     */
    private void cancelTimerTask() {
        if (mCourseTimerUtil != null) {
            mCourseTimerUtil.cancelTask();
        }
    }
}
