/*
 * Checks that a course push is not shown while that course's VIP detail page is open, but is shown
 * for a different course. The push helper builds the JSON payload and hands it straight to
 * GeTuiPushReceiver, as the SDK's rebroadcast would. The notification shadow then counts what was
 * posted.
 */
package com.veldevia.third.impl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.veldevia.app.broadcast.GeTuiPushReceiver;
import com.veldevia.base.application.TestBaseApplication;
import com.veldevia.lib.course.ui.course.vip.VipCourseDetailActivity;
import com.veldevia.lib.course.ui.course.vip.VipCourseDetailActivityTest;
import com.veldevia.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A course's push stays silent while that course's page is in front, and shows for any other course. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class CourseImplTest {

    @BeforeClass
    public static void server() {
        // Started once for the class, so the course page below can load its data from the stub
        // server.
        StubServer.start();
    }

    static void push(Context context, String courseId) {
        // entity_value is itself a JSON string inside the payload, so its quotes are escaped
        // twice; courseId ends up as its course_id.
        String payload = "{\"cmd\":10001,\"message_data\":{\"entity_type\":\"course\",\"entity_value\":\"{\\\"course_id\\\":\\\""
                + courseId + "\\\"}\"},\"notification\":{\"title\":\"开课提醒\",\"description\":\"课程开始了\"}}";
        Bundle extras = new Bundle();
        // 10001 is the same action code that GeTuiPushIntentService puts on payload broadcasts, so
        // the receiver treats this as message data.
        extras.putInt("action", 10001);
        extras.putByteArray(GeTuiPushReceiver.PAY_LOAD, payload.getBytes());
        new GeTuiPushReceiver().onReceive(context, new Intent().putExtras(extras));
    }

    @Test
    public void pushOfThePlayingCourseIsMuted() throws Exception {
        // Keeps course 402's page in front for both pushes.
        VipCourseDetailActivity activity = VipCourseDetailActivityTest.open("402");
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

        push(activity, "402");
        // The count is cumulative over both pushes, so 0 here and then 1 below means the 402 push
        // posted nothing and the 401 push posted exactly one.
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        push(activity, "401");
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }
}
