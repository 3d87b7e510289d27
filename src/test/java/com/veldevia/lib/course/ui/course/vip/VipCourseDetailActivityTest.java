/*
 * Tests the VIP course page for the signed-in seed user against the StubServer. The two open
 * helpers set up the database, analytics and the local user, then build the activity. They wait
 * first for visible lesson rows and then for the presenter's available list. open(String) is
 * public so other test classes can reuse this setup. The first test checks the title, the three
 * tabs, the lesson list, the description URL and the first vid. The second opens a zhiku course by
 * deep link and checks its description URL.
 */
package com.veldevia.lib.course.ui.course.vip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.easefun.polyvsdk.video.PolyvVideoView;
import com.google.gson.Gson;
import com.veldevia.app.ui.daysign.DaySignTest;
import com.veldevia.base.application.TestBaseApplication;
import com.veldevia.base.widget.viewpager.PagerTab;
import com.veldevia.dao.user.UserBean;
import com.veldevia.dao.user.UserBeanTable;
import com.veldevia.db.VeldeviaDatabaseLoader;
import com.veldevia.db.VideoWatchDaoHelper;
import com.veldevia.lib.base.utils.H5Url;
import com.veldevia.lib.course.R;
import com.veldevia.lib.course.ui.course.vip.desc.VipCourseDetailDescFragment;
import com.veldevia.lib.third.inter.PluginsManager;
import com.veldevia.stubserver.StubServer;
import com.veldevia.user.dao.UserDaoHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The VIP course page: the course, its three tabs and its lessons come from the server, and a lesson plays. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class VipCourseDetailActivityTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /** Opens the course for the signed-in seed user 10001 and waits for its lessons and its player. */
    public static VipCourseDetailActivity open(String courseId) throws Exception {
        // Builds an explicit intent with the course id under the "id" extra and hands it to
        // open(Intent).
        return open(new Intent(RuntimeEnvironment.getApplication(), VipCourseDetailActivity.class).putExtra("id", courseId));
    }

    /** Opens the course page the intent starts, as {@link #open(String)} does. */
    static VipCourseDetailActivity open(Intent intent) throws Exception {
        DaySignTest.signedIn();
        // what the app's start-up does: the database and analytics; no lesson watched yet
        VeldeviaDatabaseLoader.init(RuntimeEnvironment.getApplication());
        VideoWatchDaoHelper.getInstance().deleteAll();
        PluginsManager.getSensorsData().init(RuntimeEnvironment.getApplication(), "", "", 0);
        // The local user record is saved under id 10001 with an empty avatar URL.
        UserDaoHelper.getInstance().addData(new UserBeanTable(new Gson().fromJson(
                "{\"user_id\":\"10001\",\"nickname\":\"王校长\",\"avatar_url\":\"\"}", UserBean.class)));
        VipCourseDetailActivity activity = Robolectric.buildActivity(VipCourseDetailActivity.class, intent).setup().get();
        // First wait: the lesson RecyclerView exists and has at least one child row.
        DaySignTest.await(() -> {
            RecyclerView lessons = activity.findViewById(R.id.recycler);
            return lessons != null && lessons.getChildCount() > 0;
        });
        // the lessons come with the course; the player waits for the schedule, a request of its own
        DaySignTest.await(() -> ((VipCourseDetailPresenter) activity.mPresenter).getMAvailableList() != null);
        // A final idle runs UI work posted after the waits, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void showsTheCourseItsTabsAndLessonsAndPlaysTheFirstLesson() throws Exception {
        VipCourseDetailActivity activity = open("402");

        assertEquals("课堂管理精讲", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        PagerTab tabs = activity.findViewById(R.id.pagertab);
        // The pager adapter count and the title at each tab position 0 to 2 are both checked.
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter().getCount());
        String[] titles = {"简介", "目录", "评价"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) tabs.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        RecyclerView lessons = activity.findViewById(R.id.recycler);
        assertEquals(3, lessons.getAdapter().getItemCount());
        // Lesson titles are shown as a one-based number, a dot and two spaces, followed by the
        // server's title.
        assertEquals("1.  第1讲 开篇",
                ((TextView) lessons.getChildAt(0).findViewById(R.id.schedule_title)).getText().toString());
        // The assertion runs only for an attached description fragment; if none is attached,
        // nothing is checked.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof VipCourseDetailDescFragment) {
                assertEquals(H5Url.COURSE_DETAIL, shadowOf((WebView) f.getView()).getLastLoadedUrl());
            }
        }
        PolyvVideoView video = activity.findViewById(com.veldevia.app.R.id.poly_vod_video_view);
        // The player starts on the first lesson, vid polyv-40201.
        assertEquals("polyv-40201", video.getCurrentVid());
    }

    @Test
    public void linkOpensAZhikuCourse() throws Exception {
        // The resource_type parameter marks a zhiku course, and the link must still resolve to
        // this activity.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("tengyue://vipCourseDetail?id=403&resource_type=zhiku"));
        assertEquals(VipCourseDetailActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        VipCourseDetailActivity activity = open(link);

        assertEquals("校长年度会员课", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof VipCourseDetailDescFragment) {
                // For this course, the description URL is the COURSE_DETAIL_ZHIKU format filled
                // with id 403 instead of COURSE_DETAIL.
                assertEquals(String.format(H5Url.COURSE_DETAIL_ZHIKU, "403"), shadowOf((WebView) f.getView()).getLastLoadedUrl());
            }
        }
    }
}
