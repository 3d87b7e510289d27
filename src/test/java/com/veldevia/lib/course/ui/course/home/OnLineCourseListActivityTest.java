/*
 * Opens the course catalogue through its deep link and checks its three tabs against the stub
 * server. The first tab holds a header, a title, the courses in order 404 to 401 with the last one
 * flagged, and a closing slogan; the second tab lists only 403 and 401. The first list is then
 * laid out so that a course row can be checked for its title and loaded cover. Clicking that row
 * opens the detail screen with the clicked course. loaded waits for a tab's child fragment to
 * fill, and ids reduces a list to its normal course rows.
 */
package com.veldevia.lib.course.ui.course.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.veldevia.base.application.TestBaseApplication;
import com.veldevia.base.ui.BaseLoadMoreAdapter;
import com.veldevia.lib.base.bean.SloganBean;
import com.veldevia.lib.course.R;
import com.veldevia.lib.course.bean.CourseBean;
import com.veldevia.lib.imageloader.SimpleImageView;
import com.veldevia.lib.course.ui.course.online.detail.OnLineCourseDetailActivity;
import com.veldevia.lib.third.inter.PluginsManager;
import com.veldevia.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The catalogue lists the server's courses in three tabs, under a banner and a title, closed by the slogan. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class OnLineCourseListActivityTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @AfterClass
    public static void stop() {
        // The stub server is stopped after this class's test.
        StubServer.stop();
    }

    @Test
    public void tabsListTheirCategoryAndOpenTheDetail() throws Exception {
        // The plugin's data is set up, with empty arguments, before the activity is built.
        PluginsManager.getSensorsData().init(RuntimeEnvironment.getApplication(), "", "", 0);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("tengyue://courseList"));
        // resolveActivity checks that the manifest routes the deep link to this activity.
        assertEquals(OnLineCourseListActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        OnLineCourseListActivity activity = Robolectric.buildActivity(OnLineCourseListActivity.class, link).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());

        RecyclerView all = loaded(pager, 0);
        List<Object> rows = ((BaseLoadMoreAdapter) all.getAdapter()).getData();
        assertEquals(CourseBean.ListType.Header, ((CourseBean) rows.get(0)).getListType());
        assertEquals(CourseBean.ListType.Title, ((CourseBean) rows.get(1)).getListType());
        // ids skips the header, the title and the slogan, leaving only the normal course rows in
        // list order.
        assertEquals(ids(rows), List.of("404", "403", "402", "401"));
        // The second-to-last row is the last course, just before the slogan.
        assertTrue(((CourseBean) rows.get(rows.size() - 2)).isLast());
        assertTrue(rows.get(rows.size() - 1) instanceof SloganBean);

        pager.setCurrentItem(1);
        assertEquals(List.of("403", "401"), ids(((BaseLoadMoreAdapter) loaded(pager, 1).getAdapter()).getData()));

        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Measuring and then laying out 20000 pixels of height binds the rows, so a holder can be
        // found by position.
        all.measure(0, 0);
        all.layout(0, 0, 1080, 20000);
        // Position 2 is the first course, after the header and the title.
        RecyclerView.ViewHolder course = all.findViewHolderForAdapterPosition(2);
        assertEquals("新教师入职培训", ((TextView) course.itemView.findViewById(R.id.title)).getText().toString());
        // the row's cover is loaded
        assertNotNull(((SimpleImageView) course.itemView.findViewById(R.id.image)).getController());
        course.itemView.findViewById(R.id.click_item).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OnLineCourseDetailActivity.class.getName(), next.getComponent().getClassName());
        // The clicked row's bean travels to the detail screen as a serializable extra.
        assertEquals("404", ((CourseBean) next.getSerializableExtra(OnLineCourseDetailActivity.BEAN)).getId());
    }

    private static List<String> ids(List<Object> rows) {
        List<String> ids = new ArrayList<>();
        for (Object row : rows) {
            // Only CourseBean rows of the Normal type are kept; other row objects such as the
            // slogan are skipped.
            if (row instanceof CourseBean && ((CourseBean) row).getListType() == CourseBean.ListType.Normal) {
                ids.add(((CourseBean) row).getId());
            }
        }
        return ids;
    }

    private static RecyclerView loaded(ViewPager pager, int tab) throws InterruptedException {
        // The tab pages are child fragments of the fragment in the container, so they are looked
        // up through its child manager.
        OnLineCourseListViewPagerFragment host = (OnLineCourseListViewPagerFragment) ((android.support.v4.app.FragmentActivity) pager.getContext())
                .getSupportFragmentManager().findFragmentById(R.id.container);
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Each pass idles the looper so that fragment creation and response callbacks run.
            shadowOf(Looper.getMainLooper()).idle();
            OnLineCourseListFragment page = (OnLineCourseListFragment) host.getChildFragmentManager()
                    .findFragmentByTag("android:switcher:" + pager.getId() + ":" + tab);
            if (page != null && page.getView() != null) {
                RecyclerView list = page.getView().findViewById(R.id.recycler);
                // A list counts as loaded only once its adapter has more than three rows.
                if (list.getAdapter() != null && list.getAdapter().getItemCount() > 3) {
                    return list;
                }
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }
}
