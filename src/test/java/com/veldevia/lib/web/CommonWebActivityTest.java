package com.veldevia.lib.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.veldevia.app.ui.ContentFixture;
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

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class CommonWebActivityTest {

    private static final String PAGE = "http://" + UrlUtil.getPropertiesValue("m_server_host") + "/promo/invitation_fixed/index";

    @Test
    public void deepLinkOpensThePageWithTheSessionWhoseBridgeAnswersTheUserAndBindsAPhone() throws Exception {
        ContentFixture.signIn(true);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tengyue://web?url=" + PAGE));
        CommonWebActivity web = Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
        java.lang.reflect.Field field = com.veldevia.base.ui.BaseWebViewActivity.class.getDeclaredField("mWebView");
        field.setAccessible(true);
        BridgeWebView view = (BridgeWebView) field.get(web);
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith(PAGE));
        // the page on the configured H5 host gets the session and device cookies
        String cookies = CookieManager.getInstance().getCookie(PAGE);
        assertTrue(cookies, cookies != null && cookies.contains("_lc=seed-session-10001") && cookies.contains("device_id="));

        BaseWebViewFragmentTest.callFromPage(view, "getUserInfo", "", "cb_1");
        assertTrue(shadowOf(view).getLastEvaluatedJavascript().contains("王校长"));

        BaseWebViewFragmentTest.callFromPage(view, "bindPhone", "", "cb_2");
        ShadowActivity.IntentForResult bind = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(BindPhoneActivity.class.getName(), bind.intent.getComponent().getClassName());
        assertEquals(101, bind.requestCode);
    }
}
