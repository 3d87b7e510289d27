/*
 * Drives the React Native entry activities through the shared ShareResultActivity host under
 * Robolectric. The share test opens a deep link, takes the result-seeking intent the RN activity
 * starts, replays it into a real host, taps the single sheet row and feeds a success response
 * through WXEntryActivity; the host must then finish with RESULT_OK and the chosen way. The QQ
 * test registers a package with QQ's name, sends the sign-in intent to the host, expects it to
 * finish cancelled, and hands that result back so the RN activity finishes too.
 */
package com.veldevia.lib.share.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.LinearLayout;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.veldevia.app.wxapi.WXEntryActivity;
import com.veldevia.base.application.BaseApplication;
import com.veldevia.base.application.TestBaseApplication;
import com.veldevia.lib.share.R;
import com.veldevia.lib.share.enums.ThirdAction;
import com.veldevia.lib.third.common.share.ShareWay;
import com.veldevia.user.ui.login.RNShareResultActivity;
import com.veldevia.user.ui.login.RNThirdLoginResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class ShareResultActivityTest {

    @Before
    public void setUp() {
        // Code that reads the static application context needs it set before any activity is
        // built.
        BaseApplication.mContext = RuntimeEnvironment.getApplication();
    }

    @Test
    public void rnShareOpensThePanelAndWeChatsAnswerReturnsTheWay() {
        // The data extra carries the share payload as JSON, with a share URL on the local stub
        // address.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tengyue://thirdshareresult"))
                .putExtra("data", "{\"shareTitle\":\"t\",\"shareUrl\":\"http://127.0.0.1:8736/h5\"}");
        RNShareResultActivity rn = Robolectric.buildActivity(RNShareResultActivity.class, intent).setup().get();
        // Robolectric records started activities instead of launching them, so the intent is
        // pulled here and replayed into a real host below.
        ShadowActivity.IntentForResult open = shadowOf(rn).getNextStartedActivityForResult();
        assertEquals(100, open.requestCode);
        assertEquals(ThirdAction.Share, open.intent.getSerializableExtra("action"));

        ShareResultActivity host = Robolectric.buildActivity(ShareResultActivity.class, open.intent).setup().get();
        // Runs pending main-thread work so the sheet fragment tagged "dialog" is attached before
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("dialog");
        LinearLayout rows = sheet.getDialog().findViewById(R.id.container);
        // Exactly one row of share targets is expected in the sheet.
        assertEquals(1, rows.getChildCount());
        // WeChat friends, then WeChat answers the share
        ((LinearLayout) rows.getChildAt(0)).getChildAt(0).performClick();
        // The WeChat callback activity is built directly and its onResp called by hand; errCode 0
        // is the SDK's success code.
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = 0;
        wx.onResp(resp);
        // Idled again so work posted by onResp runs before both finishing checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wx.isFinishing());
        assertTrue(host.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        // The result intent names the chosen way in its type extra, here ShareWay.WeChat's value.
        assertEquals(ShareWay.WeChat.get(), shadowOf(host).getResultIntent().getStringExtra("type"));
    }

    @Test
    public void rnQQSignInEndsWithoutATokenWhenQQAnswersNotAvailable() {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Registering a package with QQ's package name makes the device report QQ as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tengyue://thirdloginresult"))
                .putExtra("data", "{\"loginWay\":\"qq\"}");
        RNThirdLoginResultActivity rn = Robolectric.buildActivity(RNThirdLoginResultActivity.class, intent).setup().get();
        ShadowActivity.IntentForResult login = shadowOf(rn).getNextStartedActivityForResult();
        assertEquals(RNThirdLoginResultActivity.QQLoginRequestCode, login.requestCode);

        ShareResultActivity host = Robolectric.buildActivity(ShareResultActivity.class, login.intent).setup().get();
        // The host ends during setup, with RESULT_CANCELED and no token, as the test name expects.
        assertTrue(host.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(host).getResultCode());
        // receiveResult hands the host's code and intent to the RN activity's onActivityResult, as
        // the framework would once the host finishes.
        shadowOf(rn).receiveResult(login.intent, shadowOf(host).getResultCode(), shadowOf(host).getResultIntent());
        assertTrue(rn.isFinishing());
    }
}
