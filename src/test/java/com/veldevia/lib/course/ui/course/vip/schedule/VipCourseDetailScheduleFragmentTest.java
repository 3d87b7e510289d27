/*
 * Opens course "402" with the stub server running and works through its lesson list. Tapping the
 * second lesson should start the Polyv video view on that lesson's vid and store the lesson's
 * schedule id for the course in the watch table. A PlayCompleteEvent posted on the default
 * EventBus should move playback on to the following vid. The PC button should start a share
 * activity for a result, carrying a ShareBean. The cache button should start a deep link to the
 * cache page.
 */
package com.veldevia.lib.course.ui.course.vip.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.easefun.polyvsdk.video.PolyvVideoView;
import com.veldevia.app.ui.daysign.DaySignTest;
import com.veldevia.base.application.TestBaseApplication;
import com.veldevia.db.VideoWatchDaoHelper;
import com.veldevia.lib.course.R;
import com.veldevia.lib.course.ui.course.vip.VipCourseDetailActivity;
import com.veldevia.lib.course.ui.course.vip.VipCourseDetailActivityTest;
import com.veldevia.lib.third.common.share.ShareBean;
import com.veldevia.poly.event.PlayCompleteEvent;
import com.veldevia.stubserver.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The lesson list: a tapped lesson plays and is remembered as the course's last one, and the next follows when it ends; the PC button shares the PC address; the cache button opens the course's cache page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class, qualifiers = "h900dp")
public class VipCourseDetailScheduleFragmentTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void tappedLessonPlaysAndIsRememberedAndTheButtonsOpenTheirPages() throws Exception {
        VipCourseDetailActivity activity = VipCourseDetailActivityTest.open("402");
        RecyclerView lessons = activity.findViewById(R.id.recycler);

        // Row 1 is the second lesson; its vid is expected as "polyv-" plus the schedule id, so
        // 40202 becomes "polyv-40202".
        lessons.getChildAt(1).findViewById(R.id.click_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The video view's id comes from the app module's R class, not the course library's.
        PolyvVideoView video = activity.findViewById(com.veldevia.app.R.id.poly_vod_video_view);
        assertEquals("polyv-40202", video.getCurrentVid());
        // The watch record is keyed by the course id "402" and holds the last lesson played.
        assertEquals("40202", VideoWatchDaoHelper.getInstance().getDataById("402").getScheduleId());
        // when it ends, the next lesson follows
        EventBus.getDefault().post(new PlayCompleteEvent("polyv-40202"));
        // The event is handled through the main looper before the view is read again.
        shadowOf(Looper.getMainLooper()).idle();
        // The vid steps from 40202 to 40203, the next lesson in the list.
        assertEquals("polyv-40203", ((PolyvVideoView) activity.findViewById(com.veldevia.app.R.id.poly_vod_video_view)).getCurrentVid());

        activity.findViewById(R.id.course_pc).performClick();
        // The share screen starts only later. The peek leaves the entry in place, and the get
        // below then takes it.
        DaySignTest.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShareBean share = (ShareBean) shadowOf(activity).getNextStartedActivityForResult().intent.getSerializableExtra("bean");
        // The text to paste is a label followed by the stub server's base URL and "pc/login".
        assertEquals("电脑端听课网址：" + StubServer.BASE + "pc/login", share.getPasteText());

        View cache = activity.findViewById(R.id.course_cache);
        cache.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        // The data string is passed as the failure message so a mismatch shows the link actually
        // built. The course id and title ride as query parameters.
        assertTrue(page.getDataString(), page.getDataString().startsWith(
                "tengyue://cacheandware?page=chooseschedulecache&course_id=402&course_title=课堂管理精讲"));
    }
}
