/*
 * Checks the share, collect and open bridge handlers of the web page activity against the stub
 * server. The test logs in through the real API and stores the returned user so the app sees a
 * signed-in session, then opens a document page. A share call must start ShareResultActivity with
 * request code 100, and a success result must raise the stored user's score; collect must show its
 * success toast; and an open call that reuses code 100 must answer the page's open callback rather
 * than count as a share.
 */
package com.veldevia.lib.web.share;

import static com.veldevia.user.ui.register.RegisterSecondStepActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.veldevia.base.application.BaseApplication;
import com.veldevia.base.application.TestBaseApplication;
import com.veldevia.base.ui.BaseWebViewFragmentTest;
import com.veldevia.base.util.UrlUtil;
import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.dao.user.UserBean;
import com.veldevia.dao.user.UserBeanTable;
import com.veldevia.lib.share.activity.ShareResultActivity;
import com.veldevia.lib.web.CommonWebActivity;
import com.veldevia.stubserver.StubServer;
import com.veldevia.user.apiservice.UserApiService;
import com.veldevia.user.dao.UserDaoHelper;
import com.veldevia.user.util.PasswordManager;

import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class BaseVeldeviaShareWebActivityTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        // Stopped after the class so the server does not stay up for other test classes.
        StubServer.stop();
    }

    private static void callFromPage(BridgeWebView webView, String handler, String data) throws Exception {
        // The callback id is "cb_" plus the handler name, so the open reply below is looked up as
        // cb_open.
        BaseWebViewFragmentTest.callFromPage(webView, handler, data, "cb_" + handler);
    }

    @Test
    public void pageSharesForPointsAndCollects() throws Exception {
        BaseApplication.mContext = RuntimeEnvironment.getApplication();
        Map<String, String> form = new HashMap<>();
        form.put("mobile", "13800000003");
        form.put("password", PasswordManager.md5Password("123456"));
        // blockingFirst waits on the test thread for the login response, whose score is the
        // baseline below.
        UserBean user = RetrofitUtils.getApiService(UserApiService.class).login(form).blockingFirst();
        // Stored locally so getLoginUser below returns this user and its current score.
        UserDaoHelper.getInstance().addData(new UserBeanTable(user));
        CommonWebActivity web = Robolectric.buildActivity(CommonWebActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("tengyue://web?url=http://" + UrlUtil.getPropertiesValue("m_server_host") + "/content/document/detail?id=101"))).setup().get();
        BridgeWebView view = BaseWebViewFragmentTest.webViewOf(web);

        callFromPage(view, "share", "{\"documentId\":\"101\",\"documentName\":\"教案\",\"type\":\"1\",\"title\":\"教案\","
                + "\"url\":\"http://127.0.0.1:8736/h5/article/101\",\"needSaveBtn\":false}");
        ShadowActivity.IntentForResult panel = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(ShareResultActivity.class.getName(), panel.intent.getComponent().getClassName());
        assertEquals(100, panel.requestCode);
        // The share panel's answer is delivered by hand as a success with type wxhaoyou.
        shadowOf(web).receiveResult(panel.intent, Activity.RESULT_OK, new Intent().putExtra("type", "wxhaoyou"));
        int before = user.getScore();
        // The score update arrives after the result is handled, so await polls until the stored
        // score rises above the login value.
        await(() -> UserDaoHelper.getInstance().getLoginUser().getScore() > before);

        callFromPage(view, "collect", "{\"detailId\":\"101\",\"collectType\":1,\"state\":\"true\"}");
        // The collect reply is seen only through the latest toast text.
        await(() -> "收藏成功，请去个人中心-我的收藏查看".equals(ShadowToast.getTextOfLatestToast()));

        // a screen the page opens with the share's code 100 answers the page's open, not a share
        callFromPage(view, "open", "{\"url\":\"tengyue://web?url=http://127.0.0.1:8736/h5/article/101\",\"code\":100}");
        ShadowActivity.IntentForResult opened = shadowOf(web).getNextStartedActivityForResult();
        // The answer to code 100 carries a picked extra; the activity must route it to the open
        // callback.
        shadowOf(web).receiveResult(opened.intent, Activity.RESULT_OK, new Intent().putExtra("picked", "1"));
        // Runs pending main-thread work, including the JavaScript evaluation that answers the
        // page.
        shadowOf(Looper.getMainLooper()).idle();
        // The extras come back as escaped JSON inside a _handleResponse call with id cb_open.
        assertTrue(shadowOf(view).getLastEvaluatedJavascript().contains("_handleResponse(\"cb_open\",\"{\\\"picked\\\":\\\"1\\\"}\")"));
    }
}
