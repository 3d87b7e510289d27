/*
 * Runs a forum thread page through its JavaScript bridge. The page calls replyThread, and the web
 * activity starts ReplyTopicActivity for a result. The test types a reply, sends it and waits for
 * RESULT_OK, then hands that result back to the web activity. The web activity must then evaluate
 * a script that carries the reply text and a floor number of 2. The WebView lookup, the page call
 * and the polling wait come from other test classes.
 */
package com.veldevia.lib.bbs.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.veldevia.app.ui.ContentFixture;
import com.veldevia.base.application.TestBaseApplication;
import com.veldevia.base.ui.BaseWebViewFragmentTest;
import com.veldevia.base.util.UrlUtil;
import com.veldevia.lib.bbs.R;
import com.veldevia.lib.bbs.operation.ReplyTopicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import com.veldevia.app.ui.daysign.DaySignTest;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class BBSDetailWebActivityTest {

    @Test
    public void replyThreadOpensTheEditorAndHandsTheSentReplyToThePage() throws Exception {
        // A signed-in user is set up before the page opens.
        ContentFixture.signIn(true);
        // The deep link carries the thread page's address, built from the configured host
        // property.
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("tengyue://bbsDetail?url=http://" + UrlUtil.getPropertiesValue("m_server_host") + "/forum/thread/detail?id=501"));
        BBSDetailWebActivity web = Robolectric.buildActivity(BBSDetailWebActivity.class, link).setup().get();
        BridgeWebView view = BaseWebViewFragmentTest.webViewOf(web);

        // Simulates the page calling the replyThread handler with a thread id and the callback id
        // cb_1.
        BaseWebViewFragmentTest.callFromPage(view, "replyThread", "{\"threadId\":\"501\"}", "cb_1");
        // The start may happen after a posted step, so the test polls until a started-for-result
        // intent is recorded.
        DaySignTest.await(() -> shadowOf(web).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult open = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(ReplyTopicActivity.class.getName(), open.intent.getComponent().getClassName());

        ReplyTopicActivity reply = Robolectric.buildActivity(ReplyTopicActivity.class, open.intent).setup().get();
        ((EditText) reply.findViewById(R.id.edit_description)).setText("我们靠地推");
        reply.findViewById(R.id.send_btn).performClick();
        DaySignTest.await(reply::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(reply).getResultCode());

        // Robolectric does not pass results between activities, so the reply's result intent is
        // given to the web activity by hand.
        shadowOf(web).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(reply).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(view).getLastEvaluatedJavascript();
        // The reply data appears inside the script as an escaped JSON string, hence the
        // backslashed quotes. The script is also the failure message, so a mismatch shows what was
        // sent.
        assertTrue(js, js.contains("我们靠地推") && js.contains("\\\"floor_number\\\":2"));
    }
}
