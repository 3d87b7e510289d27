/*
 * Builds a tabbed ViewPager screen inside an activity from the default viewpager layout. init runs
 * doInitViewPager unless a subclass turns automatic setup off; that method finds the pager and
 * PagerTab, fills tabs from getTabs and pages from getFragments, then links the tab strip to the
 * pager. The inner adapter reads mFragments on every call, so it serves whatever list getFragments
 * returned. refreshAllFragment only marks pages for reloading.
 */
package com.veldevia.base.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.veldevia.base.R;
import com.veldevia.base.widget.viewpager.PagerTab;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseViewPagerActivity extends BaseActivity {

    protected List<Fragment> mFragments = new ArrayList<>();
    protected PagerTab mPagerTab;
    protected ViewPager mViewPager;
    protected ViewPagerAdapter mAdapter;
    protected boolean[] fragmentsUpdateFlag;
    protected AtomicBoolean initViewPager = new AtomicBoolean(false);

    @Override
    protected void init() {
        if (needAutoInitViewPager()) {
            doInitViewPager();
        }
    }

    protected void doInitViewPager() {
        // compareAndSet lets the setup body run at most once, so a later manual call after
        // automatic setup does nothing.
        if (initViewPager.compareAndSet(false, true)) {
            mViewPager = (ViewPager) findViewById(R.id.viewpager);
            mPagerTab = (PagerTab) findViewById(R.id.pagertab);
            if (getOnTabClickListener() != null) {
                mPagerTab.setOnTabClickListener(getOnTabClickListener());
            }
            // Tab 0 starts selected.
            mPagerTab.setTabs(getTabs(), 0);
            mFragments = getFragments();
            // One update flag per page, each starting false.
            fragmentsUpdateFlag = new boolean[mFragments.size()];
            for (int i = 0; i < mFragments.size(); i++) {
                fragmentsUpdateFlag[i] = false;
            }
            // The activity's own fragment manager holds the pages, and the adapter is kept in
            // mAdapter for subclasses.
            mViewPager.setAdapter(mAdapter = new ViewPagerAdapter(getSupportFragmentManager()));
            mPagerTab.setViewPager(mViewPager);
        }
    }

    /**
     * Return false to delay setup, then call doInitViewPager yourself once the views exist.
     */
    protected boolean needAutoInitViewPager() {
        return true;
    }

    @Override
    protected int layoutRes() {
        return R.layout.activity_viewpager;
    }

    protected abstract List<Fragment> getFragments();

    protected PagerTab.OnTabClickListener getOnTabClickListener() {
        return null;
    }

    protected abstract List<String> getTabs();

    class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    /**
     * 刷新所有的fragment
     */
    protected void refreshAllFragment() {
        if (mFragments != null) {
            for (int i = 0; i < mFragments.size(); i++) {
                // Every page must be a BaseFragment or this cast throws ClassCastException; the
                // flag is only set here, no page is reloaded directly.
                BaseFragment fragment = (BaseFragment) mFragments.get(i);
                fragment.isMustLoad = true;
            }
        }
    }
}
