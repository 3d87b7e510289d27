/*
 * Runs BaseViewPagerFragment with two counting pages from BaseFragmentTest and two tab titles, and
 * records the view given to the tab-click listener. After the fragment is added, the main looper
 * is idled so posted pager work finishes. The test then checks one tab per title and that only the
 * first page has lazily loaded. Clicking the second tab is expected to move the pager to index 1,
 * pass that tab's view to the listener with its title text, mark it selected and load the second
 * page once.
 */
package com.veldevia.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.veldevia.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseViewPagerFragmentTest {

    public static class Pager extends BaseViewPagerFragment {
        /**
         * The counting pages expose lazyLoads, so the test can see which page became visible.
         */
        final BaseFragmentTest.Page first = new BaseFragmentTest.Page();
        final BaseFragmentTest.Page second = new BaseFragmentTest.Page();
        /**
         * Set by the listener below; stays null until a tab is clicked.
         */
        View clickedTab;

        @Override
        protected List<Fragment> getFragments() {
            return Arrays.asList(first, second);
        }

        @Override
        protected List<String> getTabs() {
            // Titles pair with getFragments by position, so "课程" names the second page.
            return Arrays.asList("文章", "课程");
        }

        @Override
        protected com.veldevia.base.widget.viewpager.PagerTab.OnTabClickListener getOnTabClickListener() {
            return view -> clickedTab = view;
        }
    }

    @Test
    public void tabClickShowsItsPageWhichLoadsLazily() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Pager pager = new Pager();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, pager).commitNow();
        // Lets posted layout and page-attach work run before the tab strip and load counts are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, pager.mPagerTab.getChildCount());
        assertEquals(1, pager.first.lazyLoads);
        // The second page exists but has not been shown, so it has not loaded.
        assertEquals(0, pager.second.lazyLoads);

        View secondTab = pager.mPagerTab.getChildAt(1);
        secondTab.performClick();
        // Idled again so the page change and its lazy load finish before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, pager.mViewPager.getCurrentItem());
        assertEquals(secondTab, pager.clickedTab);
        assertEquals("课程", ((TextView) pager.clickedTab.findViewById(R.id.title)).getText().toString());
        // The clicked tab is expected to be marked selected.
        assertTrue(secondTab.isSelected());
        assertEquals(1, pager.second.lazyLoads);
    }
}
