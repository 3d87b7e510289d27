package com.veldevia.user.ui.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.lib.base.widget.CustomDialog;
import com.veldevia.stubserver.StubServer;
import com.veldevia.user.R;
import com.veldevia.user.apiservice.UserApiService;
import com.veldevia.user.beans.MobileLoginBean;
import com.veldevia.user.widget.button.TimerButton;
import com.veldevia.user.widget.button.TimerButtonUtil;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RegisterSecondStepActivityTest {

    @BeforeClass
    public static void server() {
        // Started once for the class and stopped once after it, so both tests share one stub
        // server.
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /**
     * Checks the condition first. Until it holds, each round runs pending main-looper work and
     * then sleeps 20 ms. After 10 seconds (10_000_000_000 ns) the test fails with "timed out".
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.nanoTime() + 10_000_000_000L; !done.getAsBoolean(); Thread.sleep(20)) {
            if (System.nanoTime() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static RegisterSecondStepActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("tengyue://register"));
        // Checks that the link resolves to this activity through the manifest before the activity
        // is built from the same intent.
        assertEquals(RegisterSecondStepActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        return Robolectric.buildActivity(RegisterSecondStepActivity.class, link).setup().get();
    }

    @Test
    public void smsCodeRunsTheResendTimerAndTheNewAccountGoesOnToTheProfileStep() throws Exception {
        // the test setting: the app fills in the code the server sends
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("TEST_SETTING", "open");
        RegisterSecondStepActivity activity = open();
        EditText phone = activity.findViewById(R.id.phone);
        EditText code = activity.findViewById(R.id.verification_code);
        TimerButton timer = activity.findViewById(R.id.verification_btn);
        // A 15-digit input is cut to its first 11 digits, 13912345678.
        phone.setText("139123456789999");
        assertEquals("13912345678", phone.getText().toString());

        timer.performClick();
        // The code field filling in shows the SMS request came back.
        await(() -> code.length() > 0);
        assertFalse(timer.isEnabled());
        // the test setting counts 30 seconds down
        assertTrue(timer.getText().toString().matches("重新获取\\((30|29)\\)"));
        // Moves the shared countdown start 20 s into the past. The next tick then shows 30 − 20 =
        // 10, or 9 if a second has also passed.
        TimerButtonUtil.getInstance().setLastTime(System.currentTimeMillis() - 20_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(timer.getText().toString().matches("重新获取\\((10|9)\\)"));
        // another screen's button goes on with the same countdown
        TimerButton other = new TimerButton(activity);
        // The new button reads the same countdown held by TimerButtonUtil, so it starts out
        // disabled too.
        assertFalse(other.isEnabled());
        other.stop();
        // the next tick comes late (the phone slept): the countdown has ended all the same
        TimerButtonUtil.getInstance().setLastTime(System.currentTimeMillis() - 31_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(timer.isEnabled());
        // The button returns to its starting label once enabled.
        assertEquals("获取验证码", timer.getText().toString());

        ((EditText) activity.findViewById(R.id.password)).setText("654321");
        activity.findViewById(R.id.submit).performClick();
        // A one-element array lets the await lambda keep the intent it pops.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(RegisterThirdStepActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(next[0].getSerializableExtra("bean") instanceof MobileLoginBean);
        // The stub server reports the trimmed number for the signed-in account, which shows
        // registration used it and the client kept the session.
        assertEquals("13912345678", RetrofitUtils.getApiService(UserApiService.class).getUserInfo().blockingFirst().getMobile());
    }

    @Test
    public void aRegisteredNumberAndAWrongCodeAreMarkedAndLeavingAsksFirst() throws Exception {
        RegisterSecondStepActivity activity = open();
        EditText phone = activity.findViewById(R.id.phone);
        // The number is already registered on the stub server, as the login in UserInfoUtilTest
        // shows.
        phone.setText("13800000001");
        activity.findViewById(R.id.verification_btn).performClick();
        await(() -> phone.getError() != null);
        assertEquals("该手机号已注册", phone.getError().toString());
        // The error is shown on the phone field, and the code button stays enabled because no
        // countdown started.
        assertTrue(activity.findViewById(R.id.verification_btn).isEnabled());
        CustomDialog tip = (CustomDialog) ShadowDialog.getLatestDialog();
        assertEquals("绑定提示", ((TextView) tip.findViewById(R.id.dialog_title)).getText().toString());
        tip.dismiss();

        // a code that wasn't sent is marked on its field
        phone.setText("13912340000");
        EditText code = activity.findViewById(R.id.verification_code);
        // 1234 was never requested for this number.
        code.setText("1234");
        ((EditText) activity.findViewById(R.id.password)).setText("654321");
        activity.findViewById(R.id.submit).performClick();
        await(() -> code.getError() != null);
        assertEquals("验证码错误", code.getError().toString());

        activity.onBackPressed();
        CustomDialog giveUp = (CustomDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.are_you_sure_give_up),
                ((TextView) giveUp.findViewById(R.id.dialog_message)).getText().toString());
        // Pressing back only shows the dialog; the activity stays open until the user confirms.
        assertFalse(activity.isFinishing());
        ((Button) giveUp.findViewById(R.id.confirm_btn)).performClick();
        // Runs main-looper work for a second after the confirm click, before checking that the
        // activity is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }
}
