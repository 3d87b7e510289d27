/*
 * Holds the day sign flow tests and two helpers the other screen tests share: signedIn, which
 * gives the shared client a session for StubServer, and await, which polls a condition while
 * running main-looper work. The first test follows the reminder's sign-in through the card and the
 * reward dialog and back. The second checks that composing a card image leaves the caller's
 * bitmaps unrecycled.
 */
package com.veldevia.app.ui.daysign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;

import com.veldevia.app.R;
import com.veldevia.app.beans.DaySignBean;
import com.veldevia.base.application.BaseApplication;
import com.veldevia.base.application.TestBaseApplication;
import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.http.okhttp.OkHttpUtils;
import com.veldevia.lib.imageloader.ImageLoaderUtil;
import com.veldevia.stubserver.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class DaySignTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /** The app's client, signed in to the stand-in server as seed user 10001. */
    public static void signedIn() throws Exception {
        // The reset comes first so every caller starts from seed data, including classes that
        // started the server in their own @BeforeClass.
        StubServer.reset();
        // ButterKnife's click debounce is static: a click whose re-enabling runnable a previous
        // test's looper dropped would swallow this test's clicks
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // A null target sets the static field.
        enabled.set(null, true);
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.mContext = app;
        // Points the native library directory at the cache directory, an existing writable path
        // inside the test sandbox.
        app.getApplicationInfo().nativeLibraryDir = app.getCacheDir().getPath();
        ImageLoaderUtil.init(app);
        // Retrofit is built on the same OkHttp client whose cookie jar gets the session cookie
        // below.
        RetrofitUtils.getInstance().init(OkHttpUtils.getInstance().getOkHttpClient());
        HttpUrl url = HttpUrl.parse(StubServer.BASE);
        OkHttpUtils.getInstance().getOkHttpClient().cookieJar()
                .saveFromResponse(url, Collections.singletonList(Cookie.parse(url, "_lc=seed-session-10001")));
    }

    /**
     * Checks done first, so a true condition returns at once. Otherwise it sleeps 20 ms, idles the
     * main looper so posted callbacks run, and checks again, failing with "timed out" about 10
     * seconds after the call.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // The sleep gives background threads time to deliver their results before the looper
            // is drained.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Before
    public void setUp() throws Exception {
        signedIn();
    }

    @Test
    public void signsInShowsTheCardAndClaimsTheDayReward() throws Exception {
        // the reminder's sign-in: signs in, opens the card, closes itself
        DaySignTranslucentActivity auto = Robolectric.buildActivity(DaySignTranslucentActivity.class).setup().get();
        // The shadow is kept so the started card intent can be read after the activity has
        // finished.
        ShadowActivity autoShadow = shadowOf(auto);
        // The translucent activity signs in asynchronously before opening the card and finishing.
        await(auto::isFinishing);
        Intent card = autoShadow.getNextStartedActivity();
        assertEquals(DaySignActivity.class.getName(), card.getComponent().getClassName());
        DaySignBean bean = (DaySignBean) card.getSerializableExtra("bean");
        // After the reset the seed user is on day 1 and the reward is not yet claimed.
        assertEquals(1, bean.getDay_number());
        assertFalse(bean.is_completed());

        // the card's badge opens the reward dialog
        DaySignActivity sign = Robolectric.buildActivity(DaySignActivity.class, card).setup().get();
        // The badge starts SignDialogActivity for result, recorded on the card's shadow.
        sign.findViewById(R.id.sign_btn).performClick();
        ShadowActivity.IntentForResult dialogIntent = shadowOf(sign).getNextStartedActivityForResult();
        assertEquals(SignDialogActivity.class.getName(), dialogIntent.intent.getComponent().getClassName());

        // The dialog is built from the very intent the card started, so it gets the card's extras.
        SignDialogActivity dialog = Robolectric.buildActivity(SignDialogActivity.class, dialogIntent.intent).setup().get();
        Button claim = dialog.findViewById(R.id.btn_score_get);
        // The button's label shows the unclaimed reward of 5 points.
        assertEquals("领取5积分", claim.getText().toString());
        claim.performClick();
        // Claiming goes through the server, so the test waits for the dialog to finish.
        await(dialog::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());

        // back on the card, the reward counts as claimed
        shadowOf(sign).receiveResult(dialogIntent.intent, Activity.RESULT_OK, null);
        // Idling runs the result handling and re-enables the debounced click before the badge is
        // pressed again.
        shadowOf(Looper.getMainLooper()).idle();
        sign.findViewById(R.id.sign_btn).performClick();
        SignDialogActivity again = Robolectric.buildActivity(SignDialogActivity.class,
                shadowOf(sign).getNextStartedActivityForResult().intent).setup().get();
        Button claimed = again.findViewById(R.id.btn_score_get);
        // Once claimed, the label changes and the button is disabled.
        assertEquals("已领取5积分", claimed.getText().toString());
        assertFalse(claimed.isEnabled());
    }

    @Test
    public void composingTheCardLeavesTheCallersPicturesUsable() {
        // pictures as the image loader decodes them (immutable), already at the card's sizes
        Bitmap main = Bitmap.createBitmap(740, 900, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, false);
        // copy with false produces immutable bitmaps; the sizes are 740x900 and 128x128.
        Bitmap logo = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, false);
        // INSTANCE is the Kotlin object's singleton; the result is ignored because only the inputs
        // are checked.
        DaySignImageFactory.INSTANCE.getCompleteImage(main, logo, "早安", "阳光学堂");
        // Neither input may be recycled by the factory.
        assertFalse(main.isRecycled());
        assertFalse(logo.isRecycled());
    }
}
