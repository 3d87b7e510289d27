/*
 * Opens a bought course's schedule and clicks its first lesson to see which screen it launches.
 * openFirstLesson builds the course page for a given id and waits for the course response. It then
 * marks the course bought, switches to the schedule tab, lays out the list and clicks the first
 * title's parent row. Finally it returns the next intent started on the application. Course 404
 * yields a web video page with a url extra, and course 402 yields a vod deep link carrying the
 * vid.
 */
package com.veldevia.lib.course.ui.course.online.detail.schedule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldevia.app.ui.daysign.DaySignTest;
import com.veldevia.base.application.TestBaseApplication;
import com.veldevia.dao.user.UserBean;
import com.veldevia.dao.user.UserBeanTable;
import com.veldevia.lib.course.R;
import com.veldevia.lib.course.bean.CourseBean;
import com.veldevia.lib.course.ui.course.online.detail.OnLineCourseDetailActivity;
import com.veldevia.lib.third.inter.PluginsManager;
import com.veldevia.lib.web.CommonWebVideoActivity;
import com.veldevia.stubserver.StubServer;
import com.veldevia.user.dao.UserDaoHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A bought course's lesson opens as the server says: a recorded web video page, or the video player by its vid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class OnLineCourseScheduleHolderTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @AfterClass
    public static void stop() {
        StubServer.stop();
    }

    @Test
    public void aLessonOpensAsWebOrVideo() throws Exception {
        DaySignTest.signedIn();
        PluginsManager.getSensorsData().init(RuntimeEnvironment.getApplication(), "", "", 0);
        UserDaoHelper.getInstance().addData(new UserBeanTable(new Gson().fromJson(
                "{\"user_id\":\"10001\",\"nickname\":\"王校长\",\"mobile\":\"13800000001\"}", UserBean.class)));

        Intent web = openFirstLesson("404");
        assertEquals(CommonWebVideoActivity.class.getName(), web.getComponent().getClassName());
        // The url extra wraps the video file address in the server's course detail page, together
        // with login fields. Both parts are built from StubServer.BASE.
        assertEquals(StubServer.BASE + "course/detail?target_url=" + StubServer.BASE + "upload/course/40401.mp4&loginname=veldevia&password=404",
                web.getStringExtra("url"));

        Intent video = openFirstLesson("402");
        // Course 402's first lesson is opened by vid polyv-40201, with its title in the link.
        assertEquals("tengyue://vod?vid=polyv-40201&title=第1讲", video.getDataString());
    }

    private static Intent openFirstLesson(String courseId) throws Exception {
        CourseBean course = new CourseBean();
        course.setId(courseId);
        // The course arrives as an extra under BEAN that holds only its id; the page fills in the
        // rest from its request.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnLineCourseDetailActivity.class)
                .putExtra(OnLineCourseDetailActivity.BEAN, course);
        OnLineCourseDetailActivity activity = Robolectric.buildActivity(OnLineCourseDetailActivity.class, intent).setup().get();
        DaySignTest.await(() -> activity.mCourseBeanFromRequest != null);
        // bought (the stand-in's payment answers unpaid, so the test marks it paid here)
        activity.mCourseBeanFromRequest.setIs_auth(true);
        activity.findViewById(R.id.course_schedule_tab).performClick();
        // Idling runs the tab's fragment transaction, so the schedule fragment can be looked up by
        // tag.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView lessons = activity.getSupportFragmentManager().findFragmentByTag("schedule").getView().findViewById(R.id.recycler);
        // Measuring and laying out at 1080 by 4000 binds the rows, so position 0 has a view
        // holder.
        lessons.measure(0, 0);
        lessons.layout(0, 0, 1080, 4000);
        TextView first = lessons.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.schedule_title);
        assertEquals("第1讲 开篇", first.getText().toString());
        ((android.view.View) first.getParent()).performClick();
        // The launch is read from the application's shadow. peek leaves the intent in place so
        // getNextStartedActivity can return it.
        DaySignTest.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
