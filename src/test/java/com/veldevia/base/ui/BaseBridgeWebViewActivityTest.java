/*
 * Runs the bridge web-view activity under Robolectric with a subclass whose web view writes each
 * postUrl call into a list before passing it on. The open helper starts the activity with a URL
 * extra. One test checks a plain URL is loaded rather than posted, that the reload button hides
 * the error layout and reloads, and that back steps through history without finishing. The other
 * checks that a URL carrying request_method=post is posted, and answers the page's "tel" and
 * "reload" bridge calls.
 */
package com.veldevia.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.veldevia.web.BaseWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseBridgeWebViewActivityTest {

    /** The web screen, with a web view that notes what it posts. */
    public static class Web extends BaseBridgeWebViewActivity {
        final List<String> posts = new ArrayList<>();

        @Override
        protected WebView getWebView() {
            // The tests reach this view through mWebView and cast it to BaseWebView when they
            // drive the bridge.
            return new BaseWebView(this) {
                @Override
                public void postUrl(String url, byte[] postData) {
                    posts.add(url + " " + new String(postData));
                    // Calling super after recording keeps the view's own post behaviour in place.
                    super.postUrl(url, postData);
                }
            };
        }
    }

    private static Web open(String url) {
        // setup() runs create, start and resume, so the page has been requested before the
        // activity is returned.
        Intent intent = new Intent().putExtra(BaseBridgeWebViewActivity.URL, url);
        return Robolectric.buildActivity(Web.class, intent).setup().get();
    }

    @Test
    public void getsThePageReloadsAndGoesBackInItsHistory() {
        Web web = open("http://127.0.0.1:8736/h5/article?id=3");
        ShadowWebView view = shadowOf(web.mWebView);
        assertEquals("http://127.0.0.1:8736/h5/article?id=3", view.getLastLoadedUrl());
        // No request_method in the query, so nothing is expected to go through postUrl.
        assertTrue(web.posts.isEmpty());

        // Made visible first so the click can be seen to hide it again.
        web.mErrorLayout.setVisibility(android.view.View.VISIBLE);
        web.mReload.performClick();
        assertEquals(1, view.getReloadInvocations());
        assertEquals(android.view.View.GONE, web.mErrorLayout.getVisibility());

        // With history to go back to, back press is expected to step back instead of finishing the
        // activity.
        view.setCanGoBack(true);
        web.onBackPressed();
        assertEquals(1, view.getGoBackInvocations());
        assertFalse(web.isFinishing());
    }

    @Test
    public void postsThePageAndAnswersTelAndReload() throws Exception {
        Web web = open("http://127.0.0.1:8736/h5/pay?request_method=post");
        assertEquals(1, web.posts.size());
        // The query string is expected as the post body and is dropped from the posted URL.
        assertEquals("http://127.0.0.1:8736/h5/pay request_method=post", web.posts.get(0));

        BaseWebViewFragmentTest.callFromPage((BaseWebView) web.mWebView, "tel", "4001234567", "");
        Intent dial = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number passed as data becomes a tel: URI on a dial intent.
        assertEquals("tel:4001234567", dial.getDataString());

        BaseWebViewFragmentTest.callFromPage((BaseWebView) web.mWebView, "reload", null, "");
        // "reload" posts the page again, raising the count from 1 to 2.
        assertEquals(2, web.posts.size());
    }
}
