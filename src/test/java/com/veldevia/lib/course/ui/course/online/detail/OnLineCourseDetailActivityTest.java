/*
 * Tests the online course sales page for course 401 against the StubServer. The main test waits
 * for the title and checks the price, the buy label and the sale countdown. It then clicks through
 * the description, schedule and author tabs, which are fragments found by tag and switched by
 * showing one and hiding the others. It ends by pressing buy and returning an unpaid result. The
 * other tests check that a link without an id finishes the page, and that replacing the loaded
 * sale stages with one not yet open changes the countdown text.
 */
package com.veldevia.lib.course.ui.course.online.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldevia.app.ui.daysign.DaySignTest;
import com.veldevia.base.application.TestBaseApplication;
import com.veldevia.lib.base.bean.course.CourseTeacher;
import com.veldevia.lib.course.R;
import com.veldevia.lib.course.bean.EvaluateBean;
import com.veldevia.lib.course.bean.EvaluateBeanHeader;
import com.veldevia.lib.course.bean.OnLineCourseSaleTimeLineBean;
import com.veldevia.base.ui.BaseLoadMoreAdapter;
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
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** The sales page shows the course with its three tabs; buying opens the pay page, and an unpaid return keeps it unbought. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class OnLineCourseDetailActivityTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @AfterClass
    public static void stop() {
        StubServer.stop();
    }

    @Test
    public void showsTabsAndBuyAnswersUnpaid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DaySignTest.signedIn();
        PluginsManager.getSensorsData().init(app, "", "", 0);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tengyue://courseDetail?id=401"));
        assertEquals(OnLineCourseDetailActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        OnLineCourseDetailActivity activity = Robolectric.buildActivity(OnLineCourseDetailActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.title);
        // The title stays empty until the course response is applied, so this wait marks the point
        // where the views checked after it are filled.
        DaySignTest.await(() -> title.getText().length() > 0);
        assertEquals("招生实战课", title.getText().toString());
        assertEquals("199", text(activity, R.id.price));
        assertEquals("购买", text(activity, R.id.buy_btn_text));
        // Only the prefix is compared because the remaining time changes with the clock.
        assertTrue(text(activity, R.id.course_time).startsWith("距离停售"));

        Fragment desc = activity.getSupportFragmentManager().findFragmentByTag("desc");
        // The description fragment's root view is the WebView itself. Its HTML is checked through
        // the data recorded for loadDataWithBaseURL.
        assertTrue(shadowOf((WebView) desc.getView()).getLastLoadDataWithBaseURL().data.contains("招生实战课：课程介绍"));

        activity.findViewById(R.id.course_schedule_tab).performClick();
        // Idling runs the fragment transaction the tab click queued; the visibility checks need it
        // to have run.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment schedule = activity.getSupportFragmentManager().findFragmentByTag("schedule");
        assertTrue(schedule.isVisible() && desc.isHidden());
        // The schedule list already holds three lessons from the course response, so no wait is
        // needed here.
        assertEquals(3, ((RecyclerView) schedule.getView().findViewById(R.id.recycler)).getAdapter().getItemCount());

        activity.findViewById(R.id.course_author_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment author = activity.getSupportFragmentManager().findFragmentByTag("author");
        // The author tab loads its own rows. The wait lasts until at least three items exist: the
        // teacher, the review header and one review.
        DaySignTest.await(() -> author.getView() != null
                && ((RecyclerView) author.getView().findViewById(R.id.recycler)).getAdapter().getItemCount() >= 3);
        // The adapter's data mixes types by position: index 0 is a CourseTeacher, 1 is an
        // EvaluateBeanHeader and 2 is an EvaluateBean. The casts fail if that order changes.
        List<?> rows = ((BaseLoadMoreAdapter) ((RecyclerView) author.getView().findViewById(R.id.recycler)).getAdapter()).getData();
        assertEquals("t1", ((CourseTeacher) rows.get(0)).getId());
        assertTrue(rows.get(1) instanceof EvaluateBeanHeader);
        assertEquals("案例实用", ((EvaluateBean) rows.get(2)).getContent());

        activity.findViewById(R.id.buy_btn).performClick();
        // Buy starts the pay link for a result. The same intent is also recorded as a plain
        // started activity, which the next assertion consumes.
        ShadowActivity.IntentForResult pay = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("tengyue://react?page=pay&type=course&course_id=401", pay.intent.getDataString());
        assertEquals(pay.intent, shadowOf(activity).getNextStartedActivity());
        // With RESULT_CANCELED the button keeps its buy label, and nothing else is started in
        // response.
        shadowOf(activity).receiveResult(pay.intent, Activity.RESULT_CANCELED, null);
        assertEquals("购买", text(activity, R.id.buy_btn_text));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void linkWithoutAnIdCloses() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tengyue://courseDetail"));
        // With no id in the link, the activity is already finishing when setup completes.
        assertTrue(Robolectric.buildActivity(OnLineCourseDetailActivity.class, intent).setup().get().isFinishing());
    }

    /**
     * Returns a TextView's current text as a string; the id must name a TextView or the cast
     * fails.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aCourseWhoseSaleHasNotStartedCountsDownToIt() throws Exception {
        DaySignTest.signedIn();
        PluginsManager.getSensorsData().init(RuntimeEnvironment.getApplication(), "", "", 0);
        OnLineCourseDetailActivity activity = Robolectric.buildActivity(OnLineCourseDetailActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("tengyue://courseDetail?id=401"))).setup().get();
        // mCourseBeanFromRequest is non-null once the course response arrives, and the test edits
        // that object in place.
        DaySignTest.await(() -> activity.mCourseBeanFromRequest != null);
        // its only stage, the sale, opens in 2100
        List<OnLineCourseSaleTimeLineBean> stages = activity.mCourseBeanFromRequest.getSale_info().getStrategy_detail();
        // The stage list is cleared and given a single stage with sale_status 300. The wait passes
        // once the activity's time text shows the before-sale prefix built from this list.
        stages.clear();
        stages.add(new Gson().fromJson("{\"start_ts\":4102444800,\"sale_status\":300,\"price\":199}", OnLineCourseSaleTimeLineBean.class));
        DaySignTest.await(() -> text(activity, R.id.course_time).startsWith("距离开售还有"));
    }
}
