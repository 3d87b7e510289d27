package com.veldevia.lib.oauth.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.veldevia.app.ui.ContentFixture;
import com.veldevia.base.application.TestBaseApplication;
import com.veldevia.base.ui.BaseWebViewFragmentTest;
import com.veldevia.lib.oauth.R;
import com.veldevia.lib.oauth.oauth.OAuthActivity;
import com.veldevia.lib.third.inter.PluginsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import com.veldevia.app.ui.daysign.DaySignTest;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class, shadows = OAuthWebActivityTest.PostingWebView.class)
public class OAuthWebActivityTest {

    /** The web view's form posts, which Robolectric's web view drops. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * The posted URL and body joined by one space. It stays null until postUrl runs, and a
         * later post overwrites it.
         */
        String posted;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            posted = url + " " + new String(postData);
        }
    }

    /**
     * Builds the activity from the deep link with the target page as its url query parameter, and
     * returns its bridge web view. The activity can be reached again through the view's context.
     */
    public static BridgeWebView open(String url) throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("tengyue://oauth?url=" + url));
        OAuthWebActivity web = Robolectric.buildActivity(OAuthWebActivity.class, link).setup().get();
        return BaseWebViewFragmentTest.webViewOf(web);
    }

    /**
     * Delivers a page-side call to the named Java handler with the fixed callback id cb_1.
     */
    public static void callFromPage(BridgeWebView webView, String handler, String data) throws Exception {
        BaseWebViewFragmentTest.callFromPage(webView, handler, data, "cb_1");
    }

    @Test
    public void thePageGetsTheConsentedCodePostedToItsRedirect() throws Exception {
        ContentFixture.signIn(true);
        PluginsManager.getSensorsData().init(RuntimeEnvironment.getApplication(), "", "", 0);
        BridgeWebView view = open("http://127.0.0.1:8736/partner/login");
        OAuthWebActivity web = (OAuthWebActivity) view.getContext();
        callFromPage(view, "authorizeFromWeb", "{\"app_key\":\"partner-shop\","
                + "\"redirect_uri\":\"http://127.0.0.1:8736/partner/back?from=app\",\"scope\":\"user_info\"}");

        ShadowActivity.IntentForResult consent = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(OAuthActivity.class.getName(), consent.intent.getComponent().getClassName());
        OAuthActivity activity = Robolectric.buildActivity(OAuthActivity.class, consent.intent).setup().get();
        activity.findViewById(R.id.submit).performClick();
        // Consent is confirmed asynchronously, so the test waits for the consent screen to close.
        DaySignTest.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // Passes the consent screen's own result intent back. The web activity turns it into the
        // post checked below.
        shadowOf(web).receiveResult(consent.intent, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        String posted = ((PostingWebView) Shadow.extract(view)).posted;
        // The posted string must start with exactly ".../partner/back" and a space, so the URL
        // part has no query. That means from=app and the hex code both arrive in the body. The
        // posted string doubles as the failure message.
        assertTrue(posted, posted.startsWith("http://127.0.0.1:8736/partner/back ")
                && posted.contains("from=app") && posted.matches(".*code=[0-9a-f]+.*"));
    }
}
