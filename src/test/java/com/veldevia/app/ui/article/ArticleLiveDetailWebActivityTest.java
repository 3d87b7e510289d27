/*
 * Checks how ArticleLiveDetailWebActivity handles the page's playPolyvLive bridge call. It must
 * start LiveActivity for result, passing on the channel and live show ids from the call's JSON,
 * and the server must then count one viewer. The test reaches the web view's registered JavaScript
 * interface through its shadow and calls its send method by reflection, which is how a page's
 * callHandler arrives. The watch count is checked by fetching the show page with the signed-in
 * client.
 */
package com.veldevia.app.ui.article;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.veldevia.app.ui.ContentFixture;
import com.veldevia.app.ui.live.LiveActivity;
import com.veldevia.base.application.TestBaseApplication;
import com.veldevia.base.ui.BaseWebViewFragmentTest;
import com.veldevia.http.okhttp.OkHttpUtils;
import com.veldevia.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;

import okhttp3.Request;
import com.veldevia.app.ui.daysign.DaySignTest;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class ArticleLiveDetailWebActivityTest {

    /**
     * This is the page the activity opens, the share URL inside the bridge call, and the page that
     * page() polls.
     */
    static final String SHOW = StubServer.BASE + "content/liveshow/detail?id=301";

    @Test
    public void livePageOpensThePolyvLiveAndCountsTheWatch() throws Exception {
        ContentFixture.signIn(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleLiveDetailWebActivity.class)
                .putExtra("url", SHOW).putExtra("need_token", true);
        ArticleLiveDetailWebActivity activity = Robolectric.buildActivity(ArticleLiveDetailWebActivity.class, intent).setup().get();
        BridgeWebView view = BaseWebViewFragmentTest.webViewOf(activity);

        // the show page's playPolyvLive call, as its WebViewJavascriptBridge.callHandler sends it
        Object bridge = shadowOf(view).getJavascriptInterface(BridgeWebView.NATIVE_NAME);
        // send takes the handler name, the JSON data and the callback id, in that order.
        Method send = bridge.getClass().getMethod("send", String.class, String.class, String.class);
        // setAccessible lets the reflective call through even if the interface class is not
        // public.
        send.setAccessible(true);
        send.invoke(bridge, "playPolyvLive", "{\"userId\":\"polyv-uid\",\"channelId\":\"40101\",\"title\":\"直播：秋季招生怎么做\","
                + "\"share\":\"" + SHOW + "\",\"liveshow_id\":\"301\"}", "cb_1");
        // Idling the main looper runs the handler work posted by send, so the started activity is
        // recorded before the next line reads it.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult live = shadowOf(activity).getNextStartedActivityForResult();
        // The live request code is defined on ArticleDetailWebActivity and checked here against
        // the live page's request.
        assertEquals(ArticleDetailWebActivity.ViewLiveRequestCode, live.requestCode);
        assertEquals(LiveActivity.class.getName(), live.intent.getComponent().getClassName());
        assertEquals("40101", live.intent.getStringExtra("channelId"));
        // liveshow_id from the JSON arrives as the liveShowId extra.
        assertEquals("301", live.intent.getStringExtra("liveShowId"));
        // the presenter tells the server the show is watched
        DaySignTest.await(() -> page().contains("1人观看"));
    }

    /**
     * Fetches the show page synchronously and wraps any exception as IllegalStateException,
     * because the BooleanSupplier passed to await cannot throw checked exceptions; await retries
     * it every 20 ms until the count text appears.
     */
    static String page() {
        try {
            return OkHttpUtils.getInstance().getOkHttpClient().newCall(new Request.Builder().url(SHOW).build()).execute().body().string();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
