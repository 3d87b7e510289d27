package com.veldevia.lib.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.veldevia.app.ui.ContentFixture;
import com.veldevia.base.R;
import com.veldevia.base.application.TestBaseApplication;
import com.veldevia.base.ui.BaseWebViewFragmentTest;
import com.veldevia.base.util.UrlUtil;
import com.veldevia.user.ui.bind.BindPhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class CommonWebActivityTest {

    /**
     * Built from the m_server_host property, so the cookie check below targets the same host the
     * app configures.
     */
    private static final String PAGE = "http://" + UrlUtil.getPropertiesValue("m_server_host") + "/promo/invitation_fixed/index";

    @Test
    public void deepLinkOpensThePageWithTheSessionWhoseBridgeAnswersTheUserAndBindsAPhone() throws Exception {
        ContentFixture.signIn(true);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tengyue://web?url=" + PAGE));
        CommonWebActivity web = Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
        BridgeWebView view = BaseWebViewFragmentTest.webViewOf(web);
        // startsWith allows extra text after PAGE in the loaded URL.
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith(PAGE));
        // the page on the configured H5 host gets the session and device cookies
        String cookies = CookieManager.getInstance().getCookie(PAGE);
        // The cookie string is the assertion message, so a failure shows what was actually set.
        assertTrue(cookies, cookies != null && cookies.contains("_lc=seed-session-10001") && cookies.contains("device_id="));

        // cb_1 is the callback id; the answer comes back as evaluated JavaScript, which must
        // contain the user's name.
        BaseWebViewFragmentTest.callFromPage(view, "getUserInfo", "", "cb_1");
        assertTrue(shadowOf(view).getLastEvaluatedJavascript().contains("王校长"));

        BaseWebViewFragmentTest.callFromPage(view, "bindPhone", "", "cb_2");
        ShadowActivity.IntentForResult bind = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(BindPhoneActivity.class.getName(), bind.intent.getComponent().getClassName());
        // 101 is the request code the binding screen is started with.
        assertEquals(101, bind.requestCode);
    }

    @Test
    public void aPageReloadedAfterItFailedShowsEvenIfAnImageOnItFails() throws Exception {
        ContentFixture.signIn(true);
        CommonWebActivity web = Robolectric.buildActivity(CommonWebActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("tengyue://web?url=" + PAGE))).setup().get();
        BridgeWebView view = BaseWebViewFragmentTest.webViewOf(web);
        // Taken from the shadow so its callbacks can be called directly, in the order a real
        // WebView would: error, then finish.
        WebViewClient client = shadowOf(view).getWebViewClient();
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        };
        // A main-frame error followed by onPageFinished must switch to the empty layout and hide
        // the web view.
        client.onReceivedError(view, request(true), error);
        client.onPageFinished(view, PAGE);
        assertEquals(View.VISIBLE, web.findViewById(R.id.empty_layout).getVisibility());
        assertEquals(View.GONE, view.getVisibility());

        // After the reload click, onPageStarted begins a fresh load; this time the error belongs
        // to the logo image, not the main frame, so the page must stay visible.
        web.findViewById(R.id.reload_btn).performClick();
        client.onPageStarted(view, PAGE, null);
        client.onReceivedError(view, request(false), error);
        client.onPageFinished(view, PAGE);
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    /** A request of the page itself (mainFrame) or of a picture on it. */
    private static WebResourceRequest request(boolean mainFrame) {
        // Every call other than isForMainFrame, such as getUrl, returns a Uri: PAGE for the main
        // frame, PAGE + "/logo.png" otherwise.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) ->
                        method.getName().equals("isForMainFrame") ? mainFrame : Uri.parse(mainFrame ? PAGE : PAGE + "/logo.png"));
    }
}
