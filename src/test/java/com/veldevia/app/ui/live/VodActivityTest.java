/*
 * Robolectric tests for VodActivity, the video page, run against StubServer. One test checks that
 * both link schemes resolve to it through the manifest and that a lesson link loads its vid into
 * the player. The other two check that the page finishes at once when its intent has no video or
 * when no user is stored.
 */
package com.veldevia.app.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.easefun.polyvsdk.video.PolyvVideoView;
import com.google.gson.Gson;
import com.veldevia.app.R;
import com.veldevia.app.ui.daysign.DaySignTest;
import com.veldevia.base.application.TestBaseApplication;
import com.veldevia.dao.user.UserBean;
import com.veldevia.dao.user.UserBeanTable;
import com.veldevia.stubserver.StubServer;
import com.veldevia.user.dao.UserDaoHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class VodActivityTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void lessonLinkPlaysItsVideoInThePlayer() throws Exception {
        DaySignTest.signedIn();
        // A stored login user is needed; without one the page closes, as the last test shows.
        UserDaoHelper.getInstance().addData(new UserBeanTable(new Gson().fromJson("{\"user_id\":\"10001\"}", UserBean.class)));
        // the course's link and the article page's link both open the player
        Intent lesson = new Intent(Intent.ACTION_VIEW, Uri.parse("tengyue://vod?vid=polyv-40102&title=第2讲"));
        // Both schemes must resolve to VodActivity through the package manager, or one of the two
        // links would open nothing.
        Intent article = new Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://vod?vid=polyv-40102&title=第2讲"));
        for (Intent link : new Intent[]{lesson, article}) {
            assertEquals(VodActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(link, 0).activityInfo.name);
        }

        VodActivity vod = Robolectric.buildActivity(VodActivity.class, lesson).setup().get();
        // Idling lets the player take the vid before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        PolyvVideoView video = vod.findViewById(R.id.poly_vod_video_view);
        // The player's current vid comes from the link's "vid" query parameter.
        assertEquals("polyv-40102", video.getCurrentVid());
        // A page that starts playing sets RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(vod).getResultCode());
    }

    @Test
    public void linkWithoutVideoClosesThePage() throws Exception {
        DaySignTest.signedIn();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // start() with only the caller builds an intent with no vid, and the page finishes on
        // creation.
        VodActivity.Companion.start(page);
        VodActivity vod = Robolectric.buildActivity(VodActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        assertTrue(vod.isFinishing());
    }

    @Test
    public void aGuestsLinkClosesThePage() throws Exception {
        DaySignTest.signedIn();
        // Clearing after signedIn leaves no stored user, so even a valid lesson link closes the
        // page.
        UserDaoHelper.getInstance().clear();
        VodActivity vod = Robolectric.buildActivity(VodActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("tengyue://vod?vid=polyv-40102&title=第2讲"))).setup().get();
        assertTrue(vod.isFinishing());
    }
}
