/*
 * Drives the launcher screen's start paths: the first-start guide, a stored user going home,
 * denied permissions, and the launch ad. setUp clears stored users and sets the flags for first
 * start, new splash and automatic exit, so each test begins as a fresh install unless it overrides
 * them. launch() builds the activity from the package's launch intent, gives it window focus and
 * advances the main looper 1.5 s so delayed steps run. await polls a condition while idling the
 * main looper.
 */
package com.veldevia.app.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.liulishuo.okdownload.OkDownloadProvider;
import com.veldevia.app.R;
import com.veldevia.app.beans.AdBean;
import com.veldevia.app.ui.home.MainActivity;
import com.veldevia.dao.user.UserBean;
import com.veldevia.dao.user.UserBeanTable;
import com.veldevia.lib.base.shared.CommonShared;
import com.veldevia.lib.util.GsonUtil;
import com.veldevia.stubserver.StubServer;
import com.veldevia.user.dao.UserDaoHelper;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * The permission denial tests pass result arrays in this same order and length.
     */
    static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA};

    Application app;

    @BeforeClass
    public static void server() {
        // The launch ad test fetches its ad and picture from this server.
        StubServer.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        UserDaoHelper.getInstance().clear();
        CommonShared.getInstance().setIsFirstStart("on");
        CommonShared.getInstance().sethasNewSplash("yes");
        // Stored flags persist between tests, so each is set to a known value here.
        CommonShared.getInstance().setExitUserAutomatic("no");
    }

    WelcomeActivity launch() {
        // Uses the manifest's launch intent, as the system would when the app icon is tapped.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class, intent).setup();
        // setup() does not give the window focus, so focus is delivered here explicitly.
        controller.windowFocusChanged(true);
        // Advances the clock by 1500 ms and runs every message posted with a delay inside that
        // span.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        return controller.get();
    }

    @Test
    public void firstStartShowsFourGuidePagesThenLogin() {
        // Granted up front, so no permission request interrupts the start.
        shadowOf(app).grantPermissions(PERMISSIONS);
        WelcomeActivity activity = launch();

        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        // Jumps to the last of the four pages (index 3) without animation. The jump button is
        // hidden there.
        pager.setCurrentItem(3, false);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_jump).getVisibility());
        activity.findViewById(R.id.iv_login).performClick();

        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals("tengyue://login?swipeBack=false", login.getDataString());
        // A non-null resolution shows the login link is handled by an activity in the manifest.
        assertNotNull(app.getPackageManager().resolveActivity(login, 0));
        assertEquals("off", CommonShared.getInstance().getIsFirstStart());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storedUserGoesHome() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        // With first start off, no new splash and a stored user, the start goes straight to
        // MainActivity.
        CommonShared.getInstance().setIsFirstStart("off");
        CommonShared.getInstance().sethasNewSplash("no");
        UserDaoHelper.getInstance().addData(new UserBeanTable(GsonUtil.jsonToBean("{\"user_id\":\"10001\"}", UserBean.class)));

        WelcomeActivity activity = launch();

        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedPermissionsNeverAskedAgainOfferSettings() {
        // Nothing is granted here, so the activity requests all four permissions.
        WelcomeActivity activity = launch();
        assertEquals(4, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);

        // -1 equals PackageManager.PERMISSION_DENIED. The rationale flags stay false here, which
        // the screen treats as never ask again. It shows a dialog and stays open.
        activity.onRequestPermissionsResult(0, PERMISSIONS, new int[]{-1, -1, -1, -1});

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!activity.isFinishing());
    }

    /** A plain denial leads to the settings dialog; back from the app's settings page with the permissions granted, the start goes on. */
    @Test
    public void deniedPermissionsAreAskedForInSettingsThenTheStartGoesOn() {
        WelcomeActivity activity = launch();
        for (String permission : PERMISSIONS) {
            // A true rationale flag marks a plain denial rather than never ask again.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        // 0 equals PERMISSION_GRANTED, so only the second permission is denied.
        activity.onRequestPermissionsResult(0, PERMISSIONS, new int[]{0, -1, 0, 0});
        // Confirming the dialog opens the app's details page in system settings for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();

        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.intent.getAction());
        assertEquals("package:" + app.getPackageName(), settings.intent.getDataString());
        // Granted before the result is delivered, so the screen's recheck finds every permission
        // granted.
        shadowOf(app).grantPermissions(PERMISSIONS);
        // The result code 0 equals Activity.RESULT_CANCELED. The start goes on from the rechecked
        // grants.
        shadowOf(activity).receiveResult(settings.intent, 0, null);
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        // The guide pager exists, so the first-start guide was reached after the permissions.
        assertNotNull(activity.findViewById(R.id.viewpager));
    }

    /**
     * Tries up to 500 times, about 10 seconds, sleeping 20 ms and running due main-looper messages
     * each time. The final assert fails the test if the condition never held.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The server's launch ad is fetched, its picture downloaded and the bean stored; the next launches show it with a countdown, skip goes home, a tap opens its link there. */
    @Test
    public void launchAdIsFetchedStoredAndShownNextTime() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        CommonShared.getInstance().setIsFirstStart("off");
        CommonShared.getInstance().sethasNewSplash("no");
        UserDaoHelper.getInstance().addData(new UserBeanTable(GsonUtil.jsonToBean("{\"user_id\":\"10001\"}", UserBean.class)));
        // the download library's provider, which the system creates as the app's process starts
        Robolectric.setupContentProvider(OkDownloadProvider.class, "com.veldevia.app.com.liulishuo.okdownload");
        // Built with no view and used only to read the ad bean stored by the app's own fetch.
        WelcomeAdPresenterImpl stored = new WelcomeAdPresenterImpl(null);

        launch();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The fetch and the download finish after the first launch has already gone home, so this
        // polls.
        await(() -> stored.getAdBean() != null);
        AdBean ad = stored.getAdBean();
        assertEquals("暑期招生训练营", ad.getTitle());
        // After the download, pic_url holds a local file path with a non-empty file behind it.
        assertTrue(new File(ad.getPic_url()).length() > 0);

        // offline now: the stored ad is shown and nothing is fetched
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the next launches.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        WelcomeActivity skipped = launch();
        TextView skip = skipped.findViewById(R.id.skipBtn);
        // The countdown starts at 5 s and drops by one each second of looper time.
        await(() -> "5s 跳过".equals(skip.getText().toString()));
        await(() -> "4s 跳过".equals(skip.getText().toString()));
        skip.performClick();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Skipping goes home with no link extra.
        assertTrue(!home.hasExtra("link"));

        WelcomeActivity tapped = launch();
        tapped.findViewById(R.id.adView).performClick();
        home = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // A tap passes the ad's inner_url to MainActivity as the link extra.
        assertEquals(ad.getInner_url(), home.getStringExtra("link"));
        assertTrue(tapped.isFinishing());
    }
}
