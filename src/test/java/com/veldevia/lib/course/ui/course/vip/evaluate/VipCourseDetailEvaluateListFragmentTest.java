/*
 * Robolectric tests for the reviews tab of the VIP course detail screen, run against the stub
 * server, with courses "401" and "403" opened through VipCourseDetailActivityTest.open. The helper
 * reviews switches the pager to the tab and returns the review fragment's view. The helper
 * nickname reads the nickname shown in a laid-out row. The first test checks the list and button
 * as loaded. The second test clicks the evaluate button and feeds a result back through the shadow
 * activity. It then checks the list and button after the main looper runs.
 */
package com.veldevia.lib.course.ui.course.vip.evaluate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veldevia.app.ui.daysign.DaySignTest;
import com.veldevia.base.application.TestBaseApplication;
import com.veldevia.lib.course.R;
import com.veldevia.lib.course.ui.course.vip.VipCourseDetailActivity;
import com.veldevia.lib.course.ui.course.vip.VipCourseDetailActivityTest;
import com.veldevia.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The reviews tab: the user's own review on top of the others, or a new one written and put on top. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class, qualifiers = "h900dp")
public class VipCourseDetailEvaluateListFragmentTest {

    /**
     * Runs once before any test in the class, so the stub server is up before the first course is
     * opened.
     */
    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /**
     * Page index 2 is the third page of the pager. The first fragment of the review class found in
     * the fragment manager wins.
     */
    static View reviews(VipCourseDetailActivity activity) throws Exception {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Idling the main looper lets the pager attach the page's fragment before the fragment
        // manager is searched; without it the search can come up empty.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof VipCourseDetailEvaluateListFragment) {
                return f.getView();
            }
        }
        // Failing here with a message beats a null view failing later on.
        throw new AssertionError("no reviews tab");
    }

    /**
     * Uses the child index, which matches the adapter position only while the list sits at its top
     * and the row is laid out.
     */
    static String nickname(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.nickname)).getText().toString();
    }

    @Test
    public void ownReviewComesFirstAndOnlyOnce() throws Exception {
        VipCourseDetailActivity activity = VipCourseDetailActivityTest.open("401");
        View tab = reviews(activity);
        RecyclerView list = tab.findViewById(R.id.recycler);
        // Rows appear only after the reviews load, so the test waits for the first child before it
        // counts anything.
        DaySignTest.await(() -> list.getChildCount() > 0);
        // A count of 2 with the user's own row at position 0 is what shows that the own review is
        // not also listed among the others.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("王校长", nickname(list, 0));
        assertEquals("李老师", nickname(list, 1));
        // With a review already written, the button stays disabled.
        assertFalse(tab.findViewById(R.id.evaluate_btn).isEnabled());
    }

    @Test
    public void writtenReviewGoesOnTopAndTheButtonCloses() throws Exception {
        VipCourseDetailActivity activity = VipCourseDetailActivityTest.open("403");
        View tab = reviews(activity);
        RecyclerView list = tab.findViewById(R.id.recycler);
        Button evaluate = tab.findViewById(R.id.evaluate_btn);
        // The button turns enabled once course 403 has loaded, so waiting on it also waits for the
        // tab to be ready.
        DaySignTest.await(evaluate::isEnabled);

        evaluate.performClick();
        // Takes the activity started for a result, together with the request code it was started
        // with.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(VipCourseDetailActivity.EVALUATE_REQUEST_CODE, asked.requestCode);
        // The review form is a deep link to the evaluate page, with the course name passed as a
        // query parameter.
        assertTrue(asked.intent.getDataString().startsWith("tengyue://react?page=evaluate&course_name="));
        // Hands the result to the activity as if the form returned RESULT_OK; the "result" extra
        // is JSON carrying a score of 4 and the text.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putExtra("result", "{\"score\":4,\"text\":\"很有收获\"}"));
        // The reply updates the list and button through the main looper, so it is run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        // The new review takes row 0 under the user's nickname, and its text is the one sent back.
        assertEquals("王校长", nickname(list, 0));
        assertEquals("很有收获", ((TextView) list.getChildAt(0).findViewById(R.id.evaluate_text)).getText().toString());
        // After a review is written, the button shows the done label and can't be pressed again.
        assertEquals("已评价", evaluate.getText().toString());
        assertFalse(evaluate.isEnabled());
    }
}
