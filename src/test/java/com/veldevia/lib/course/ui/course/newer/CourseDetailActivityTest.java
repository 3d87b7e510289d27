/*
 * Walks the product course page from start to finish against the StubServer. The test opens course
 * 402 by deep link and checks that the player starts on the first lesson. It switches to the
 * lesson tab and verifies the description and transcript WebViews. It then plays the second
 * lesson, downloads the third and sends the first one's handout. Each step polls with
 * DaySignTest.await because data and player state arrive asynchronously. The loaded helper reads a
 * tab's private webView field by reflection. The lessons helper drains the main looper and lays
 * out the RecyclerView so its rows exist.
 */
package com.veldevia.lib.course.ui.course.newer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.easefun.polyvsdk.video.PolyvVideoView;
import com.google.gson.Gson;
import com.veldevia.app.ui.daysign.DaySignTest;
import com.veldevia.base.application.TestBaseApplication;
import com.veldevia.dao.poly.PlayStatusDaoHelper;
import com.veldevia.dao.user.UserBean;
import com.veldevia.dao.user.UserBeanTable;
import com.veldevia.db.VeldeviaDatabaseLoader;
import com.veldevia.db.VideoWatchDaoHelper;
import com.veldevia.lib.course.R;
import com.veldevia.lib.course.ui.course.newer.desc.CourseDetailDescFragment;
import com.veldevia.lib.course.ui.course.newer.desc.CourseDetailWordFragment;
import com.veldevia.lib.third.inter.PluginsManager;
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

import java.lang.reflect.Field;

/** A product course plays its first lesson; its lesson list plays another, starts a download and sends a handout by e-mail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class CourseDetailActivityTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @AfterClass
    public static void stop() {
        StubServer.stop();
    }

    @Test
    public void schedulePlaysDownloadsAndMails() throws Exception {
        DaySignTest.signedIn();
        // what the app's start-up does: the database and analytics; no lesson watched yet
        VeldeviaDatabaseLoader.init(RuntimeEnvironment.getApplication());
        VideoWatchDaoHelper.getInstance().deleteAll();
        PluginsManager.getSensorsData().init(RuntimeEnvironment.getApplication(), "", "", 0);
        // Saves user 10001 locally; the download check further down looks up play status under
        // this same id.
        UserDaoHelper.getInstance().addData(new UserBeanTable(new Gson().fromJson(
                "{\"user_id\":\"10001\",\"nickname\":\"王校长\",\"mobile\":\"13800000001\"}", UserBean.class)));
        // auth_id 402 reappears in the description URL, the transcript URL and the e-mail link
        // asserted further down.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tengyue://productCourseDetail?auth_id=402"));
        assertEquals(CourseDetailActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        CourseDetailActivity activity = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
        // The player view is looked up only after it appears, so the test waits before reading its
        // vid.
        DaySignTest.await(() -> activity.findViewById(com.veldevia.app.R.id.poly_vod_video_view) != null);
        PolyvVideoView video = activity.findViewById(com.veldevia.app.R.id.poly_vod_video_view);
        // The vid follows the lesson id: the first lesson is 40201, so switching to lesson 40202
        // later expects polyv-40202.
        assertEquals("polyv-40201", video.getCurrentVid());

        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Page 1 holds the lesson list. The wait needs the chip row to exist and all three lesson
        // rows to be laid out.
        DaySignTest.await(() -> activity.findViewById(R.id.scroll) != null && lessons(activity).getChildCount() == 3);
        LinearLayout chips = activity.findViewById(R.id.scroll);
        assertEquals(3, chips.getChildCount());
        // the description and transcript tabs load the course's pages
        assertEquals("http://127.0.0.1:8736/product/detail?id=402&isbuy=1", loaded(activity, CourseDetailDescFragment.class));
        // The transcript URL carries the current lesson id 40201 and auth_id, while the
        // description URL carries only the product id 402. Both carry isbuy=1.
        assertEquals("http://127.0.0.1:8736/course/detail?id=40201&auth_id=402&isbuy=1", loaded(activity, CourseDetailWordFragment.class));

        // Row index 1 is lesson 40202. The step passes only once the watch history's schedule id,
        // the chip at the same index and the player's vid all follow the click.
        lessons(activity).getChildAt(1).findViewById(R.id.clickItem).performClick();
        DaySignTest.await(() -> "40202".equals(activity.getMVideoWatchHistory().getScheduleId()) && chips.getChildAt(1).isSelected());
        DaySignTest.await(() -> "polyv-40202".equals(((PolyvVideoView) activity.findViewById(com.veldevia.app.R.id.poly_vod_video_view)).getCurrentVid()));

        // The third row's download icon must be enabled. The download counts as started once a
        // play-status record exists for user 10001 and vid polyv-40203.
        View download = lessons(activity).getChildAt(2).findViewById(R.id.schedule_download_icon);
        assertTrue(download.isEnabled());
        download.performClick();
        DaySignTest.await(() -> PlayStatusDaoHelper.getInstacne().getPlayStatus("10001", "polyv-40203") != null);

        // The first row's e-mail button starts a deep link rather than sending mail. The link
        // carries lesson id 40201, its title and auth_id 402.
        lessons(activity).getChildAt(0).findViewById(R.id.send_to_email).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertNotNull(mail);
        assertEquals("tengyue://react?page=sendtoemail&id=40201&title=第1讲 开篇&auth_id=402", mail.getDataString());
    }

    /**
     * Reads the private webView field declared on the given tab class; getDeclaredField throws if
     * the class has no such field. The method then finds that tab among the attached support
     * fragments and returns the WebView's last loaded URL, or null if no fragment of that class is
     * attached.
     */
    private static String loaded(CourseDetailActivity activity, Class<? extends Fragment> tab) throws Exception {
        Field webView = tab.getDeclaredField("webView");
        webView.setAccessible(true);
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return shadowOf((WebView) webView.get(fragment)).getLastLoadedUrl();
            }
        }
        return null;
    }

    /**
     * Drains pending main-looper work, then measures and lays out the list at 1080 by 4000 pixels
     * so its rows are bound as children that can be counted and clicked. Returns null while the
     * list is not yet inflated.
     */
    private static RecyclerView lessons(CourseDetailActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recycler);
        if (list != null) {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 4000);
        }
        return list;
    }
}
