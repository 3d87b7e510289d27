/*
 * Drives the "listen on PC" screen against the StubServer. The test sets up the app's shared HTTP
 * clients with a session cookie and opens TurnPcActivity through its deep link. It then polls
 * until the check code the page requests from the server appears. The server is started once for
 * the class and stopped afterwards, so any test added here shares it.
 */
package com.veldevia.lib.course.ui.course.my.pc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.veldevia.base.application.BaseApplication;
import com.veldevia.base.application.TestBaseApplication;
import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.http.okhttp.OkHttpUtils;
import com.veldevia.lib.course.R;
import com.veldevia.lib.third.inter.PluginsManager;
import com.veldevia.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/** "Listen on PC": the page asks the server for a check code and shows it with the PC address. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class TurnPcActivityTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @AfterClass
    public static void stop() {
        StubServer.stop();
    }

    @Test
    public void showsTheServersCheckCode() throws Exception {
        // This is static state the activity's request path reads, and it must be set before the
        // activity is built. Retrofit is given the same OkHttp client whose cookie jar is seeded
        // below.
        BaseApplication.mContext = RuntimeEnvironment.getApplication();
        PluginsManager.getSensorsData().init(RuntimeEnvironment.getApplication(), "", "", 0);
        RetrofitUtils.getInstance().init(OkHttpUtils.getInstance().getOkHttpClient());
        HttpUrl url = HttpUrl.parse(StubServer.BASE);
        // Saves a session cookie for the server's base URL in the shared client's jar, so requests
        // to that host carry it.
        OkHttpUtils.getInstance().getOkHttpClient().cookieJar()
                .saveFromResponse(url, Collections.singletonList(Cookie.parse(url, "_lc=seed-session-10001")));

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("tengyue://turnPc"));
        // Confirms that the manifest maps the turnPc link to this activity before the activity is
        // built from that same intent.
        assertEquals(TurnPcActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        TurnPcActivity activity = Robolectric.buildActivity(TurnPcActivity.class, link).setup().get();
        TextView code = activity.findViewById(R.id.code);
        // The code is filled in asynchronously. Each pass sleeps 20 ms and then drains the main
        // looper so posted UI updates run. The loop ends when the text is non-empty, or fails
        // after ten seconds.
        long end = System.currentTimeMillis() + 10000;
        while (code.getText().length() == 0) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Any six digits pass, so the assertion does not depend on which code the server issues.
        assertTrue(code.getText().toString().matches("\\d{6}"));
        // The label's fixed prefix is removed, so only the URL, which is the server base followed
        // by pc/login, is compared.
        assertEquals(StubServer.BASE + "pc/login",
                ((TextView) activity.findViewById(R.id.pc_url)).getText().toString().replace("1. 电脑端登录星云课程网址：", ""));
    }
}
