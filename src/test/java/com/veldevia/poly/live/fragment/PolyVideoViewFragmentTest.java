/*
 * Builds the course player fragments the poly plugin hands out and drives them in a bare
 * FragmentActivity against the stub server. Before each test the Retrofit client is rebuilt on the
 * shared OkHttp client, whose cookie jar gets the session, and a local user 10001 is stored. The
 * lesson test plays a video, checks controls, speed and pause, then advances the main looper
 * through the lesson to see it reported started, then learnt with a toast and a PlayCompleteEvent,
 * and checks the server keeps it learnt. The live tests check the no-stream state, chat faces and
 * the slides layout.
 */
package com.veldevia.poly.live.fragment;

import static com.veldevia.app.ui.daysign.DaySignTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.easefun.polyvsdk.video.PolyvVideoView;
import com.google.gson.Gson;
import com.veldevia.base.application.BaseApplication;
import com.veldevia.base.application.TestBaseApplication;
import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.dao.poly.PlayStatusDaoHelper;
import com.veldevia.dao.user.UserBean;
import com.veldevia.dao.user.UserBeanTable;
import com.veldevia.http.okhttp.OkHttpUtils;
import com.veldevia.lib.course.api.CourseApiService;
import com.veldevia.lib.polyv.R;
import com.veldevia.lib.third.inter.IPoly;
import com.veldevia.lib.third.inter.PluginsManager;
import com.veldevia.poly.api.PlayApiService;
import com.veldevia.poly.event.PlayCompleteEvent;
import com.veldevia.poly.vod.PolyvErrorMessageUtils;
import com.veldevia.stubserver.StubServer;
import com.veldevia.user.dao.UserDaoHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * The course player as the app builds it through the poly plugin: a lesson video by vid, and a
 * live show with its chat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class PolyVideoViewFragmentTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void signedIn() {
        BaseApplication.mContext = RuntimeEnvironment.getApplication();
        // Retrofit is built on the OkHttp client whose cookie jar receives the session below, so
        // API calls carry it.
        RetrofitUtils.getInstance().init(OkHttpUtils.getInstance().getOkHttpClient());
        HttpUrl url = HttpUrl.parse(StubServer.BASE);
        OkHttpUtils.getInstance().getOkHttpClient().cookieJar()
                .saveFromResponse(url, Collections.singletonList(Cookie.parse(url, "_lc=seed-session-10001")));
        // Only user_id is set; the player and the status rows use 10001 as the signed-in user.
        UserDaoHelper.getInstance().addData(new UserBeanTable(new Gson().fromJson("{\"user_id\":\"10001\"}", UserBean.class)));
    }

    /**
     * Keeps the vid of the last PlayCompleteEvent it receives while registered.
     */
    public static class Completed {
        String vid;

        @Subscribe
        public void onEvent(PlayCompleteEvent event) {
            vid = event.vid;
        }
    }

    /**
     * Adds the fragment to a fresh activity's content view with commitNow, then idles the main
     * looper so work posted during creation runs before any view lookup.
     */
    private static FragmentActivity show(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }


    @Test
    public void playsTheLessonFollowsTheControlsAndReportsItsStartAndItsEndAsPlayed() throws Exception {
        PlayStatusDaoHelper status = PlayStatusDaoHelper.getInstacne();
        // Seeds a play-status row for user 10001 and vid polyv-40102 so the player has one to
        // update.
        status.addOrUpdatePlayStatus("10001", "401", "polyv-40102", "40102", false, 0, 0);
        IPoly poly = PluginsManager.getPoly();
        FragmentActivity activity = show(poly.getPolyVodFragment("polyv-40102", "第2讲", "第2讲", "10001", true, 0L));

        PolyvVideoView video = activity.findViewById(R.id.poly_vod_video_view);
        assertEquals("polyv-40102", video.getCurrentVid());
        assertTrue(video.isPlaying());
        // The seek bar starts disabled.
        assertFalse(activity.findViewById(R.id.seekbar).isEnabled());

        // the video service gives the lesson's length: playing it reports it started, not yet learnt
        await(() -> status.getPlayStatus("10001", "polyv-40102").getUpload_status() == 1);
        // Status 1 after the start report; upload_status 1 is what the await above waits for.
        assertEquals(1, status.getPlayStatus("10001", "polyv-40102").getStatus());
        // 30 * 60 * 1000 = 1,800,000 ms, the lesson's thirty minutes.
        assertEquals(30 * 60 * 1000, video.getDuration());
        View controls = activity.findViewById(R.id.control_container);
        assertEquals(View.GONE, controls.getVisibility());

        // A tap on the video brings the control bar from gone to visible.
        video.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, controls.getVisibility());
        // the buffering bar: the stand-in has the whole video, the bar is full
        assertEquals(1000, ((SeekBar) activity.findViewById(R.id.seekbar)).getSecondaryProgress());
        TextView speed = activity.findViewById(R.id.tv_speed);
        speed.performClick();
        // One tap sets 1.25x, shown on the label and applied to the view.
        assertEquals("1.25x", speed.getText().toString());
        assertEquals(1.25f, video.getSpeed(), 0f);

        activity.findViewById(R.id.play_btn).performClick();
        assertFalse(video.isPlaying());
        activity.findViewById(R.id.play_btn).performClick();
        assertTrue(video.isPlaying());
        // Pauses through the plugin rather than through the fragment's button.
        poly.stopAllVideo();
        assertFalse(video.isPlaying());

        // played on at 1.25x: learnt in its last 30 s, and its end reaches the course pages as an event
        activity.findViewById(R.id.play_btn).performClick();
        Completed completed = new Completed();
        EventBus.getDefault().register(completed);
        // At 1.25x, 23 minutes of looper time play 28.75 minutes of video, short of 29:30 where
        // the last 30 s begin, so the status stays 1 and playback goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(23));
        assertEquals(1, status.getPlayStatus("10001", "polyv-40102").getStatus());
        assertTrue(video.isPlaying());
        // Two more minutes reach 25 * 1.25 = 31.25 minutes of video, past the 30-minute end:
        // learnt, uploaded with status 2, and stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        await(() -> status.getPlayStatus("10001", "polyv-40102").getUpload_status() == 2);
        assertEquals("您已学完本章节", ShadowToast.getTextOfLatestToast());
        EventBus.getDefault().unregister(completed);
        assertEquals("polyv-40102", completed.vid);
        assertFalse(video.isPlaying());
        // the server keeps the lesson learnt when a start report (from another phone) comes late
        RetrofitUtils.getApiService(PlayApiService.class).uploadVideoStatus("401", "40102", 1, 0).blockingFirst();
        // The schedule's second entry must still show learn status 2.
        assertEquals(2, RetrofitUtils.getApiService(CourseApiService.class).getProductCourseSchedule("401")
                .blockingFirst().getList().get(1).getLearn_status());

        activity.findViewById(R.id.full_screen).performClick();
        // The full-screen button requests landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void liveShowWithoutStreamShowsSoAndChatsWithFaces() throws Exception {
        IPoly poly = PluginsManager.getPoly();
        Fragment player = poly.getPolyLiveFragment("uid", "40101", "第1讲", "第1讲", "10001", "Li", null);
        FragmentActivity activity = show(player);
        await(() -> activity.findViewById(R.id.poly_live_video_view) != null);

        // The first toast is the play-error message for code 1.
        assertEquals(PolyvErrorMessageUtils.getPlayErrorMessage(1), ShadowToast.getTextOfLatestToast());
        await(() -> activity.findViewById(R.id.poly_no_stream).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.play_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no stream, the play button only toasts that the show has not started.
        assertEquals("直播尚未开始，开始后将自动播放", ShadowToast.getTextOfLatestToast());

        Fragment chat = poly.getChatFragment(player);
        // The chat fragment is built from the player, and its question fragment from the chat.
        assertTrue(poly.getQuestionFragment(chat) instanceof PolyvQuestionFragment);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, chat).commitNow();
        GridView faces = chat.getView().findViewById(R.id.chat_emo_grid);
        chat.getView().findViewById(R.id.chat_emo_btn).performClick();
        assertEquals(View.VISIBLE, faces.getVisibility());
        // Clicking the first face puts its code into the chat input.
        faces.performItemClick(faces.getAdapter().getView(0, null, faces), 0, 0);
        assertEquals("[微笑]", ((EditText) chat.getView().findViewById(R.id.chat_input)).getText().toString());
    }

    @Test
    public void slidesLiveShowsTheSlidesWithTheVideo() throws Exception {
        IPoly poly = PluginsManager.getPoly();
        // The ppt- channel id is expected to give the slides layout, with a slides video view
        // shown and a PolyvChatFragment for chat.
        Fragment player = poly.getPolyLiveFragment("uid", "ppt-40101", "第1讲", "第1讲", "10001", "Li", null);
        FragmentActivity activity = show(player);
        await(() -> activity.findViewById(R.id.poly_live_video_view) != null);

        assertTrue(activity.findViewById(R.id.poly_ppt_video_view).isShown());
        assertTrue(poly.getChatFragment(player) instanceof PolyvChatFragment);
        await(() -> activity.findViewById(R.id.poly_no_stream).getVisibility() == View.VISIBLE);
    }
}
