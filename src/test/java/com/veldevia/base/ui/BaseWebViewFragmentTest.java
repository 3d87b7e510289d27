/*
 * Runs BaseWebViewFragment with a subclass that registers a "getTitle" bridge handler before
 * loading and appends "?from=app" to the URL. It also holds helpers shared with the activity test.
 * callFromPage finds the bridge's JavaScript interface object in the shadow under
 * BridgeWebView.NATIVE_NAME and calls its send method by reflection, as the page script would,
 * then idles the main looper. The test checks the loaded URL, that the bridge script is injected
 * on page finish, that a handler reply is sent back through _handleResponse with its callback id,
 * and that the progress bar tracks and then hides.
 */
package com.veldevia.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class BaseWebViewFragmentTest {

    public static class Page extends BaseWebViewFragment {
        /**
         * Holds the data the page sent to getTitle; null until that handler runs.
         */
        String asked;

        @Override
        protected void beforeLoadUrl() {
            // Registered in beforeLoadUrl, so the handler is in place before the page can call it.
            webView.registerHandler("getTitle", (data, function) -> {
                asked = data;
                // The reply returns to the page as WebViewJavascriptBridge._handleResponse with
                // the caller's callback id, as asserted below.
                function.onCallBack("课程介绍");
            });
        }

        @Override
        public String appendUrl(String url) {
            return url + "?from=app";
        }
    }

    /** The page's WebView that a web screen holds. */
    public static BridgeWebView webViewOf(BaseWebViewActivity screen) {
        return (BridgeWebView) screen.mWebView;
    }

    /** What the page does: calls a native handler through the bridge's JavaScript interface. */
    public static void callFromPage(BridgeWebView webView, String handler, String data, String callbackId) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface(BridgeWebView.NATIVE_NAME);
        // getMethod finds only public methods, so send must be public with three String
        // parameters.
        Method send = bridge.getClass().getMethod("send", String.class, String.class, String.class);
        // Lets the call go through even when the interface object's class itself is not public.
        send.setAccessible(true);
        send.invoke(bridge, handler, data, callbackId);
        // Runs any work the bridge posted to the main looper, so callers can assert on it right
        // away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadsTheUrlAndAnswersThePageThroughItsHandlers() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Page page = new Page();
        Bundle args = new Bundle();
        args.putString(BaseWebViewFragment.URL, "http://127.0.0.1:8736/h5/course");
        page.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        ShadowWebView web = shadowOf(page.webView);
        assertEquals("http://127.0.0.1:8736/h5/course?from=app", web.getLastLoadedUrl());

        // The shadow loads no real page, so the page-finished callback is fired by hand; it should
        // inject the bridge script.
        web.getWebViewClient().onPageFinished(page.webView, web.getLastLoadedUrl());
        assertTrue(web.getLastEvaluatedJavascript().contains("WebViewJavascriptBridge"));
        callFromPage(page.webView, "getTitle", "{\"id\":1}", "cb_1");
        assertEquals("{\"id\":1}", page.asked);
        // The callback id "cb_1" passed to callFromPage comes back with the handler's reply.
        assertEquals("WebViewJavascriptBridge._handleResponse(\"cb_1\",\"课程介绍\");", web.getLastEvaluatedJavascript());

        web.getWebChromeClient().onProgressChanged(page.webView, 40);
        assertEquals(40, page.progressBar.getProgress());
        web.getWebChromeClient().onProgressChanged(page.webView, 100);
        // At 100 the bar is expected to hide instead of showing a full bar.
        assertEquals(View.GONE, page.progressBar.getVisibility());
    }
}
