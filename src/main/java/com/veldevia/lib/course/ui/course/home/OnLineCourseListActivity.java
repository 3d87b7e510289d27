/*
 * Full-screen host for the course list pager: it turns off the base toolbar and, on init, puts an
 * OnLineCourseListViewPagerFragment into the container view.
 */
package com.veldevia.lib.course.ui.course.home;

import com.veldevia.base.ui.BaseActivity;
import com.veldevia.lib.course.R;

public class OnLineCourseListActivity extends BaseActivity {

    @Override
    protected boolean needDefaultToolBar() {
        return false;
    }

    @Override
    protected int layoutRes() {
        return R.layout.activity_online_course;
    }

    @Override
    protected void init() {
        // commitAllowingStateLoss lets the replace go through even after the activity state was
        // saved, at the cost of that transaction not being restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.container,new OnLineCourseListViewPagerFragment()).commitAllowingStateLoss();
    }

}
