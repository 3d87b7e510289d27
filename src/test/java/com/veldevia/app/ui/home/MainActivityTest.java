/*
 * Robolectric tests for MainActivity's start-up and lifecycle work, run against StubServer. The
 * first two tests log in through the real API service and store the user before building the
 * activity. They then poll the main looper until asynchronous results arrive: the queued update
 * dialog, the refreshed profile and the server's pop-up. The third test swaps in a JsSide React
 * context through reflection to record app-state events. The fourth uses BoundPlayer to check that
 * audio state is saved when home is destroyed and resumed when it opens again.
 */
package com.veldevia.app.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.veldevia.app.R;
import com.veldevia.app.shared.VeldeviaCommonShared;
import com.veldevia.app.application.ShadowDecodeIntoBitmap;
import com.veldevia.app.application.ShadowNativeMemoryChunk;
import com.veldevia.app.ui.dialog.HomeScreenDialogWithShareActivity;
import com.veldevia.app.ui.dialog.UpdateDialogActivity;
import com.veldevia.app.ui.home.util.HomeDialogQueue;
import com.veldevia.app.ui.setting.CheckUpdatePresenter;
import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.dao.user.UserBean;
import com.veldevia.dao.user.UserBeanTable;
import com.veldevia.lib.base.eventbus.HomeSpecialBean;
import com.veldevia.lib.base.eventbus.HomeTabClick;
import com.veldevia.lib.base.shared.CommonShared;
import com.veldevia.lib.music.common.service.BoundPlayer;
import com.veldevia.lib.music.common.service.MediaPlayerService;
import com.veldevia.lib.third.inter.PluginsManager;
import com.facebook.react.ReactInstanceManager;
import com.veldevia.lib.react.JsSide;
import com.veldevia.lib.react.MyReactFragment;
import com.veldevia.lib.react.MyReactInstanceManager;
import com.veldevia.lib.web.WebTipService;
import com.veldevia.stubserver.StubServer;
import com.veldevia.user.apiservice.UserApiService;
import com.veldevia.user.dao.UserDaoHelper;
import com.veldevia.user.util.PasswordManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        // Started once for the class, before any test, so every API call the activity makes is
        // answered locally.
        StubServer.start();
    }

    @Test
    public void homeShowsTheReactPageSchedulesRemindersAndQueuesItsDialogs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> form = new HashMap<>();
        form.put("mobile", "13800000001");
        // The login form sends the MD5 form of the password, built by PasswordManager.
        form.put("password", PasswordManager.md5Password("123456"));
        // Clearing first leaves the freshly logged-in user as the only stored user.
        UserDaoHelper.getInstance().clear();
        // today's promo pop-up has been shown already
        CommonShared.getInstance().setHomeFirstShowPopup();
        // blockingFirst waits for the login response synchronously, so the user is stored before
        // MainActivity reads it.
        UserDaoHelper.getInstance().addData(new UserBeanTable(
                RetrofitUtils.getApiService(UserApiService.class).login(form).blockingFirst()));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("link", "tengyue://vip")).setup().get();

        // Home hosts a MyReactFragment in the container.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MyReactFragment);
        List<String> opened = new ArrayList<>();
        // Drains every activity started through the application; the "link" extra must have been
        // opened as one of them, whatever else start-up opened.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            opened.add(started.getDataString());
        }
        assertTrue(opened.contains("tengyue://vip"));
        // home starts the web tip service, which the system finds in the manifest
        Intent tip = null;
        // Keeps the last started service whose component is WebTipService; resolveService then
        // proves the manifest declares it.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            tip = new ComponentName(app, WebTipService.class).equals(started.getComponent()) ? started : tip;
        }
        assertNotNull(app.getPackageManager().resolveService(tip, 0));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The earliest scheduled alarm's pending intent must carry the two-day register broadcast
        // action.
        assertEquals("com.veldevia.app.broadcast.register.two.day", shadowOf(shadowOf(alarms).getNextScheduledAlarm()
                .operation).getSavedIntent().getAction());

        // the server offers version 3.2.0: the queue's update check opens the update dialog
        ShadowActivity.IntentForResult update = null;
        // Polls up to 100 times, sleeping 100 ms each time (about 10 s), and idles the main looper
        // so network callbacks run. It skips results whose intent has no component, until the
        // explicit update dialog intent appears.
        for (int i = 0; i < 100 && (update == null || update.intent.getComponent() == null); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            update = shadowOf(activity).getNextStartedActivityForResult();
        }
        assertNotNull(update.intent.getComponent());
        assertEquals(UpdateDialogActivity.class.getName(), update.intent.getComponent().getClassName());
        assertEquals(CheckUpdatePresenter.UPDATE_DIALOG_REQUEST_CODE, update.requestCode);
        // Returning result code 0 (RESULT_CANCELED) for the update request lets the home dialog
        // queue move on; with nothing left, the queue reports finished.
        shadowOf(activity).receiveResult(update.intent, 0, null);
        assertTrue(HomeDialogQueue.getInstance().isFinished());

        // A HomeTabClick event posted on the default EventBus switches the selected tab to 1.
        EventBus.getDefault().post(new HomeTabClick(1));
        assertEquals(1, MainActivity.Companion.getSelectTab());
    }

    /** Start-up through the stand-in server: home refreshes the stored profile and opens the day's pop-up (with a share button) once its picture has loaded. */
    @Test
    @Config(shadows = {ShadowNativeMemoryChunk.class, ShadowDecodeIntoBitmap.class})
    public void homeRefreshesTheProfileAndOpensTheServersPopup() throws Exception {
        // The stored profile has its score set to 0, so reading 320 later proves home refreshed it
        // from the server rather than keeping the stored copy.
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> form = new HashMap<>();
        form.put("mobile", "13800000001");
        form.put("password", PasswordManager.md5Password("123456"));
        UserDaoHelper.getInstance().clear();
        UserBean stale = RetrofitUtils.getApiService(UserApiService.class).login(form).blockingFirst();
        stale.setScore(0);
        UserDaoHelper.getInstance().addData(new UserBeanTable(stale));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        ShadowActivity.IntentForResult popup = null;
        // Polls up to 150 times at 100 ms (about 15 s); the pop-up starts only after its picture
        // loads, which the two image shadows on this test let finish in the JVM.
        for (int i = 0; i < 150 && popup == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            popup = shadowOf(activity).getNextStartedActivityForResult();
        }
        assertEquals(320, UserDaoHelper.getInstance().getLoginUser().getScore());
        assertNotNull(popup);
        assertEquals(HomeScreenDialogWithShareActivity.class.getName(), popup.intent.getComponent().getClassName());
        // The pop-up gets its HomeSpecialBean as the serializable "bean" extra.
        assertEquals("邀请好友得积分", ((HomeSpecialBean) popup.intent.getSerializableExtra("bean")).getTitle());
    }

    /** When the app goes to the background and comes back, home tells the React page. */
    @Test
    public void homeTellsJsWhenTheAppLeavesAndReturns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Marks the day's pop-up as shown, as the first test does.
        CommonShared.getInstance().setHomeFirstShowPopup();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // the JS context, which RN's native bridge would start
        JsSide js = new JsSide(app);
        // Reflection sets ReactInstanceManager's private mCurrentReactContext to JsSide's context,
        // so calls home makes into JS are recorded in js.calls.
        Field current = ReactInstanceManager.class.getDeclaredField("mCurrentReactContext");
        current.setAccessible(true);
        current.set(MyReactInstanceManager.Companion.getInstance().getReactInstanceManager(app), js.context);

        // pause then stop, and later start then resume, move the activity to the background and
        // back; idling after each step runs the work those callbacks post.
        home.pause().stop();
        ShadowLooper.idleMainLooper();
        home.start().resume();
        ShadowLooper.idleMainLooper();

        List<Object> events = new ArrayList<>();
        // Element 1 of each recorded call is taken as the event name.
        for (List<Object> call : js.calls) {
            events.add(call.get(1));
        }
        List<String> appState = Arrays.asList("onAppBackground", "onAppForeground");
        // retainAll drops every other event but keeps their order, so the assertion demands
        // exactly one background event followed by one foreground event.
        events.retainAll(appState);
        assertEquals(appState, events);
    }

    /** Audio playing when home closes is saved with its list and place, and plays on when home opens again. */
    @Test
    public void homeSavesThePlayingAudioAndPlaysItOnNextTime() throws Exception {
        // BoundPlayer drives MediaPlayerService; deliver() feeds it commands such as NEXT, STOP
        // and PLAY.
        BoundPlayer player = new BoundPlayer();
        player.play();
        PluginsManager.getMusic().nextPlay(player.app);
        player.deliver(MediaPlayerService.NEXT);
        // Destroying home is what writes the playing audio, its list and its position into
        // VeldeviaCommonShared.
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        String saved = VeldeviaCommonShared.getInstance().getConnection_Play_Music();
        // The saved JSON must record index 1, the position reached after NEXT; the message shows
        // the saved text if the check fails.
        assertTrue(saved, saved.contains("\"index\":1"));
        player.deliver(MediaPlayerService.STOP);

        // A new home reads the saved entry; after PLAY the track with id "202" is playing and the
        // saved entry is emptied, so it resumes only once.
        Robolectric.buildActivity(MainActivity.class).setup();
        player.deliver(MediaPlayerService.PLAY);
        assertEquals("202", PluginsManager.getMusic().getPlaying(player.app).getId());
        assertEquals("", VeldeviaCommonShared.getInstance().getConnection_Play_Music());
    }
}
