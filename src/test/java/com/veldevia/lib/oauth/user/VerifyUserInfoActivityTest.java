/*
 * Checks that the partner OAuth flow sends a user with an incomplete profile through
 * VerifyUserInfoActivity before the consent screen. A session cookie goes into the shared OkHttp
 * jar, and the server's user info is stored locally. The page's authorizeFromWeb bridge call must
 * then start the verify screen for a result. Submitting empty shows the school-scale error. Once a
 * scale is set, submit saves it to the local user and finishes with OK. Feeding that result back
 * to the web activity starts OAuthActivity.
 */
package com.veldevia.lib.oauth.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.veldevia.app.ui.ContentFixture;
import com.veldevia.base.application.TestBaseApplication;
import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.dao.user.UserBeanTable;
import com.veldevia.http.okhttp.OkHttpUtils;
import com.veldevia.lib.oauth.R;
import com.veldevia.lib.oauth.oauth.OAuthActivity;
import com.veldevia.lib.oauth.web.OAuthWebActivity;
import com.veldevia.lib.oauth.web.OAuthWebActivityTest;
import com.veldevia.stubserver.StubServer;
import com.veldevia.user.apiservice.UserApiService;
import com.veldevia.user.beans.UserDataCheckBean;
import com.veldevia.user.dao.UserDaoHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import com.veldevia.app.ui.daysign.DaySignTest;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class VerifyUserInfoActivityTest {

    @Test
    public void anIncompleteProfileIsCompletedBeforeTheConsent() throws Exception {
        ContentFixture.signIn(false);
        HttpUrl url = HttpUrl.parse(StubServer.BASE);
        // The cookie must be in the jar before getUserInfo runs, so the request below is made as
        // that session's user.
        OkHttpUtils.getInstance().getOkHttpClient().cookieJar()
                .saveFromResponse(url, Collections.singletonList(Cookie.parse(url, "_lc=seed-session-10002")));
        // blockingFirst makes the request synchronously, so the local user row exists before the
        // page's bridge call.
        UserDaoHelper.getInstance().addData(new UserBeanTable(
                RetrofitUtils.getApiService(UserApiService.class).getUserInfo().blockingFirst()));
        BridgeWebView view = OAuthWebActivityTest.open("http://127.0.0.1:8736/partner/login");
        // The web view's context is its hosting OAuthWebActivity. The test needs it to read which
        // activity was started for a result.
        OAuthWebActivity web = (OAuthWebActivity) view.getContext();
        OAuthWebActivityTest.callFromPage(view, "authorizeFromWeb", "{\"app_key\":\"partner-shop\","
                + "\"redirect_uri\":\"http://127.0.0.1:8736/partner/back\",\"scope\":\"user_info\"}");

        ShadowActivity.IntentForResult verify = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(VerifyUserInfoActivity.class.getName(), verify.intent.getComponent().getClassName());
        VerifyUserInfoActivity activity = Robolectric.buildActivity(VerifyUserInfoActivity.class, verify.intent).setup().get();
        assertFalse(activity.findViewById(R.id.phone).isEnabled());
        activity.findViewById(R.id.submit).performClick();
        // Submitting with no school scale chosen shows that field's error.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.school_scale_error_msg).getVisibility());

        // Fills the school scale with one chosen item whose id is "2", the id checked on the saved
        // user at the end.
        activity.setTextAndTag(14, new ArrayList<>(Collections.singletonList(new UserDataCheckBean("2", "100-500人"))));
        Thread.sleep(600); // the submit button's double-click guard
        // Runs tasks queued on the main looper so the screen settles before the second click.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.submit).performClick();
        // Saving is asynchronous, so the test polls until the screen finishes.
        DaySignTest.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("2", UserDaoHelper.getInstance().getLoginUser().getSchoolScale().get(0).getId());

        // Returns OK to the web activity as if the verify screen had closed, and the web activity
        // moves on to the consent screen.
        shadowOf(web).receiveResult(verify.intent, Activity.RESULT_OK, null);
        assertEquals(OAuthActivity.class.getName(),
                shadowOf(web).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
