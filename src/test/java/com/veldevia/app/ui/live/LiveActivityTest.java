/*
 * Robolectric tests for LiveActivity, run against StubServer. startLive signs in, stores a user
 * and launches the live page through LiveActivity.start from a plain activity, so it receives the
 * same intent a real caller would send. openPanel waits for the operations button and returns the
 * web panel fragment it opens. The first test checks chat, the coupon, back-button handling and
 * the watching reward. The second drives the panel's bridge calls and checks what each opened
 * screen answers back to the page.
 */
package com.veldevia.app.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.Gson;
import com.veldevia.app.R;
import com.veldevia.app.ui.daysign.DaySignTest;
import com.veldevia.base.application.TestBaseApplication;
import com.veldevia.base.ui.BaseWebViewFragment;
import com.veldevia.base.ui.BaseWebViewFragmentTest;
import com.veldevia.dao.user.UserBean;
import com.veldevia.dao.user.UserBeanTable;
import com.veldevia.lib.base.bean.UserDiscountCheckBean;
import com.veldevia.lib.third.inter.PluginsManager;
import com.veldevia.poly.live.fragment.PolyvChatFragment;
import com.veldevia.stubserver.StubServer;
import com.veldevia.user.dao.UserDaoHelper;
import com.veldevia.user.ui.bind.BindPhoneActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class LiveActivityTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /** A signed-in viewer's live show, started as the live-show page starts it */
    private static LiveActivity startLive() throws Exception {
        // Sets up sign-in state first; the user row stored next has id "10001".
        DaySignTest.signedIn();
        // the app's analytics, as the Application sets them up (the live web panel times its visit)
        PluginsManager.getSensorsData().init(RuntimeEnvironment.getApplication(), "", "", 0);
        UserDaoHelper.getInstance().addData(new UserBeanTable(new Gson().fromJson("{\"user_id\":\"10001\",\"nickname\":\"Li\"}", UserBean.class)));
        // A plain activity acts as the caller, so the intent LiveActivity.start builds can be
        // captured from its shadow instead of being launched.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        LiveActivity.Companion.start(page, 13, "polyv-uid", "40101", "直播：秋季招生怎么做", "http://127.0.0.1:8736/content/liveshow/detail?id=301", "301");
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(13, started.requestCode);
        // The captured intent, started with request code 13, builds the real LiveActivity, so the
        // test checks the extras exactly as start() packed them.
        return Robolectric.buildActivity(LiveActivity.class, started.intent).setup().get();
    }

    /** Taps the operations button once the show has operations: the live web panel opens */
    private static LiveActiveFragment openPanel(LiveActivity live) throws Exception {
        View active = live.findViewById(R.id.live_active_btn);
        // The button becomes visible only after the show's operations have loaded, so clicking
        // earlier would do nothing.
        DaySignTest.await(() -> active.getVisibility() == View.VISIBLE);
        active.performClick();
        // Idling lets the fragment transaction commit before the container is read.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment panel = live.getSupportFragmentManager().findFragmentById(R.id.live_active_container);
        assertTrue(panel instanceof LiveActiveFragment);
        return (LiveActiveFragment) panel;
    }

    @Test
    public void polyvLiveShowsChatCouponAndOperationsAndRewardsWatching() throws Exception {
        LiveActivity live = startLive();
        ShadowActivity shadow = shadowOf(live);
        // LiveActivity sets RESULT_OK as soon as it starts.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());

        // the player comes up with its chat room
        DaySignTest.await(() -> live.getSupportFragmentManager().findFragmentById(R.id.live_chat_container) instanceof PolyvChatFragment);
        // the show's coupon for a viewer who hasn't bought
        DaySignTest.await(() -> shadow.peekNextStartedActivity() != null);
        // The coupon screen is launched without starting the activity under test. Waiting with
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity still
        // returns it.
        Intent coupon = shadow.getNextStartedActivity();
        assertEquals("com.veldevia.lib.course.ui.course.online.detail.OnLineCourseSimpleScreenDialogActivity",
                coupon.resolveActivity(live.getPackageManager()).getClassName());
        // The coupon's UserDiscountCheckBean arrives as the "bean" extra with a reduce value of
        // "20".
        assertEquals("20", ((UserDiscountCheckBean) coupon.getSerializableExtra("bean")).getReduce());

        // the operations button opens the live web panel; back closes the panel, not the show
        Fragment panel = openPanel(live);
        // The panel's "url" argument is the detail URL that was passed to start().
        assertEquals("http://127.0.0.1:8736/content/liveshow/detail?id=301", panel.getArguments().getString("url"));
        // With the panel open, back removes the panel and leaves the activity running; a second
        // back with no panel finishes it.
        live.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(live.getSupportFragmentManager().findFragmentById(R.id.live_active_container));
        assertFalse(live.isFinishing());

        // the channel goes live: watching earns the day's reward, claimed from the tip
        assertTrue(live.hasStream());
        // The reward tip view exists only after the stream reports it is live.
        DaySignTest.await(() -> live.findViewById(R.id.tv_show_point) != null);
        assertEquals("10积分", ((TextView) live.findViewById(R.id.tv_show_point)).getText().toString());
        live.findViewById(R.id.tv_get_score).performClick();
        // Clicking claim must show the "claimed" toast, which arrives after a server round trip,
        // hence the wait.
        DaySignTest.await(() -> "已领取10积分".equals(ShadowToast.getTextOfLatestToast()));

        live.onBackPressed();
        assertTrue(live.isFinishing());
    }

    @Test
    public void operationsPanelGetsTheAnswersOfTheScreensItOpens() throws Exception {
        LiveActivity live = startLive();
        LiveActiveFragment panel = openPanel(live);
        // webView is a private field of BaseWebViewFragment, read by reflection so bridge calls
        // can be sent to it as if from the page.
        Field field = BaseWebViewFragment.class.getDeclaredField("webView");
        field.setAccessible(true);
        BridgeWebView page = (BridgeWebView) field.get(panel);
        ShadowActivity shadow = shadowOf(live);

        // open with a code: the opened screen's answer goes back to the page
        BaseWebViewFragmentTest.callFromPage(page, "open", "{\"url\":\"tengyue://addressManager\",\"code\":7}", "cb_open");
        // The "code" in the open call becomes the request code of the screen it starts.
        ShadowActivity.IntentForResult opened = shadow.getNextStartedActivityForResult();
        assertEquals(7, opened.requestCode);
        // The result extras are sent back to JS as a JSON string under the same callback id, so
        // address_id "55" reaches "cb_open".
        shadow.receiveResult(opened.intent, Activity.RESULT_OK, new Intent().putExtra("address_id", "55"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(page).getLastEvaluatedJavascript(),
                shadowOf(page).getLastEvaluatedJavascript().contains("_handleResponse(\"cb_open\",\"{\\\"address_id\\\":\\\"55\\\"}\")"));
        // a cancelled screen answers nothing
        BaseWebViewFragmentTest.callFromPage(page, "open", "{\"url\":\"tengyue://addressManager\",\"code\":7}", "cb_cancel");
        // A cancelled result answers the callback with null.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("_handleResponse(\"cb_cancel\",null)"));

        // bindPhone: the bound phone answers true
        BaseWebViewFragmentTest.callFromPage(page, "bindPhone", "", "cb_bind");
        ShadowActivity.IntentForResult bind = shadow.getNextStartedActivityForResult();
        assertEquals(BindPhoneActivity.class.getName(), bind.intent.getComponent().getClassName());
        // bindPhone starts BindPhoneActivity with request code 101; RESULT_OK answers the string
        // "true".
        assertEquals(101, bind.requestCode);
        shadow.receiveResult(bind.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("_handleResponse(\"cb_bind\",\"true\")"));
    }
}

