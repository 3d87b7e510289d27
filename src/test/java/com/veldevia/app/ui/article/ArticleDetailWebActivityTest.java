/*
 * Drives ArticleDetailWebActivity through calls its web page would make over the JavaScript
 * bridge, with a signed-in user stored locally. open builds the activity on a document-detail URL
 * with need_token set and captures its BridgeWebView, and callFromPage injects a handler call with
 * a callback id. Each test then watches the native side: confirm dialogs, an activity started for
 * result, the stored user's score, or the JavaScript sent back to the page carrying the callback
 * id.
 */
package com.veldevia.app.ui.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.veldevia.app.ui.ContentFixture;
import com.veldevia.base.application.TestBaseApplication;
import com.veldevia.base.ui.BaseWebViewFragmentTest;
import com.veldevia.base.util.UrlUtil;
import com.veldevia.lib.base.R;
import com.veldevia.user.dao.UserDaoHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.veldevia.app.ui.daysign.DaySignTest;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class ArticleDetailWebActivityTest {

    /**
     * Both fields are set by open, so every test calls open before using them.
     */
    ArticleDetailWebActivity activity;
    BridgeWebView view;

    void open(String id) throws Exception {
        ContentFixture.signIn(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailWebActivity.class)
                .putExtra("url", "http://" + UrlUtil.getPropertiesValue("m_server_host") + "/content/document/detail?id=" + id)
                .putExtra("need_token", true);
        // setup() runs the lifecycle through resume, so the web view already exists when webViewOf
        // looks it up.
        activity = Robolectric.buildActivity(ArticleDetailWebActivity.class, intent).setup().get();
        view = BaseWebViewFragmentTest.webViewOf(activity);
    }

    /** What the page's WebViewJavascriptBridge.callHandler does. */
    void callFromPage(String handler, String data, String callbackId) throws Exception {
        // Delegates to the shared web-view test helper, which takes the handler name, the JSON
        // payload and the callback id the page would send.
        BaseWebViewFragmentTest.callFromPage(view, handler, data, callbackId);
    }

    @Test
    public void pagePlaysAVideoForPointsThroughThePresenter() throws Exception {
        open("105");
        // the page's playVideo call: 50 points of the user's 320, asked first
        callFromPage("playVideo", "{\"videoId\":\"polyv-vid-105\",\"videoName\":\"公开课视频\",\"gold\":50,\"tagOne\":\"教学\"}", "cb_1");
        // Confirms the cost dialog; confirm_btn comes from the base library's R, which holds that
        // dialog's layout.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();

        // bought: then the player opens, after the mobile-data notice (no Wi-Fi here)
        Dialog cost = ShadowDialog.getLatestDialog();
        // The purchase runs asynchronously, so the test polls until a different dialog is the
        // latest before confirming again.
        DaySignTest.await(() -> ShadowDialog.getLatestDialog() != cost);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        // The player intent is queued only after the second confirmation is handled, so the test
        // polls for it rather than reading it at once.
        DaySignTest.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult vod = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ArticleDetailWebActivity.ViewVideoRequestCode, vod.requestCode);
        // The video id from the playVideo payload must reach the player intent's data URI as its
        // vid query parameter.
        assertEquals("polyv-vid-105", vod.intent.getData().getQueryParameter("vid"));
        // The user's 320 points minus the video's 50 gold leaves 270, so the purchase must be
        // written back to the locally stored login user.
        assertEquals(270, UserDaoHelper.getInstance().getLoginUser().getScore());
    }

    @Test
    public void pageLikesTheArticleAndHearsTheAnswer() throws Exception {
        open("101");
        // The payload names type 1 and the same article id, 101, that the page was opened on.
        callFromPage("doPraise", "{\"type\":1,\"articleId\":\"101\"}", "cb_2");
        // String.valueOf turns a null into "null" when no JavaScript has been evaluated yet, so
        // contains never throws.
        DaySignTest.await(() -> String.valueOf(shadowOf(view).getLastEvaluatedJavascript()).contains("cb_2"));
        String answer = shadowOf(view).getLastEvaluatedJavascript();
        // The whole answer is the failure message, so a failed check shows what was sent back to
        // the page.
        assertTrue(answer, answer.contains("true"));
    }
}
