/*
 * Walks the third registration step. A signed-in session opens the profile form, an empty submit
 * is refused, the pickers are filled, a nickname with "!" is rejected, and a valid submit is made.
 * The test then expects the saved profile to be carried to the home screen, stored as the login
 * user and broadcast. pick plays the picker screen's part by running it on the intent the form
 * started and returning its result to the form.
 */
package com.veldevia.user.ui.register;

import static com.veldevia.user.ui.register.RegisterSecondStepActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.dao.user.UserBean;
import com.veldevia.lib.base.widget.CustomDialog;
import com.veldevia.stubserver.StubServer;
import com.veldevia.user.R;
import com.veldevia.user.apiservice.UserApiService;
import com.veldevia.user.beans.MobileLoginBean;
import com.veldevia.user.dao.UserDaoHelper;
import com.veldevia.user.event.UpdateUserBean;
import com.veldevia.user.ui.info.UserInfoUtilTest;
import com.veldevia.user.ui.register.choose.UserDataCheckListActivity;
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
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RegisterThirdStepActivityTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** Taps a picker row and hands its answer back, as the picker screen does. */
    private static void pick(RegisterThirdStepActivity form, int button, int... rows) {
        form.findViewById(button).performClick();
        // The form started the picker for a result; its intent is used both to build the picker
        // and to route the answer back.
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        UserDataCheckListActivity picker = Robolectric.buildActivity(UserDataCheckListActivity.class, asked.intent).setup().get();
        ListView list = picker.findViewById(R.id.list);
        for (int row : rows) {
            // Rows are tapped in the given order; area takes two taps and grade takes two choices.
            shadowOf(list).performItemClick(row);
        }
        // The OK menu item is pressed only when the row taps did not already finish the picker.
        if (!picker.isFinishing()) {
            picker.onOptionsItemSelected(new RoboMenuItem(R.id.ok));
        }
        // Hands the picker's result intent to the form as RESULT_OK, standing in for the system's
        // result delivery.
        shadowOf(form).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    @Test
    public void theProfileIsCheckedSavedAndHomeOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> form = new HashMap<>();
        form.put("mobile", "13800000003");
        form.put("password", PasswordManager.md5Password("123456"));
        // Signs in first so the form's save request has a session; only the login side effect is
        // used.
        RetrofitUtils.getApiService(UserApiService.class).login(form).blockingFirst();
        // start is called on the application, so the app shadow records the intent, which is then
        // used to build the form.
        RegisterThirdStepActivity.start(app, new MobileLoginBean());
        RegisterThirdStepActivity activity = Robolectric.buildActivity(RegisterThirdStepActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        // Submitting with no nickname shows a dialog and does not save.
        activity.findViewById(R.id.submit).performClick();
        CustomDialog missing = (CustomDialog) ShadowDialog.getLatestDialog();
        assertEquals("请填写昵称", ((TextView) missing.findViewById(R.id.dialog_message)).getText().toString());
        missing.dismiss();

        ((EditText) activity.findViewById(R.id.school)).setText("育才学校");
        pick(activity, R.id.user_info_duty_btn, 2);
        // Rows 0 then 0 in one picker give the area shown as "北京市 海淀区".
        pick(activity, R.id.user_info_area_btn, 0, 0);
        assertEquals("北京市 海淀区", ((TextView) activity.findViewById(R.id.area)).getText().toString());
        activity.findViewById(R.id.edit_more_info_btn).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.more_info_layout).getVisibility());
        pick(activity, R.id.user_info_school_grade_btn, 0, 2);
        // The two chosen grades are each prefixed with a space, so the text starts with one.
        assertEquals(" 学前 小学", ((TextView) activity.findViewById(R.id.school_grade)).getText().toString());

        ((EditText) activity.findViewById(R.id.name)).setText("张老师!");
        activity.findViewById(R.id.submit).performClick();
        CustomDialog wrong = (CustomDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.nickname_chinese_error),
                ((TextView) wrong.findViewById(R.id.dialog_message)).getText().toString());
        wrong.dismiss();
        ((EditText) activity.findViewById(R.id.name)).setText("张老师");

        activity.findViewById(R.id.submit).performClick();
        Intent[] home = new Intent[1];
        // Intents that don't carry the home action are popped and skipped until the home one
        // appears or the wait fails.
        await(() -> (home[0] = shadowOf(activity).getNextStartedActivity()) != null
                && "com.veldevia.activity_intent.home".equals(home[0].getAction()));
        UserBean saved = (UserBean) home[0].getSerializableExtra("userBean");
        assertEquals("育才学校", saved.getSchool_name());
        // Duty row 2 is saved as "老师".
        assertEquals("老师", saved.getDuty().get(0).getName());
        assertEquals("海淀区", saved.getAddress().get(1).getName());
        // Both grade choices are saved.
        assertEquals(2, saved.getGrade().size());
        assertTrue(saved.is_first_completed());
        assertEquals("张老师", UserDaoHelper.getInstance().getLoginUser().getNickname());
        // The update broadcast carries the same new nickname that was stored.
        Intent update = UserInfoUtilTest.lastUpdate(app);
        assertEquals("张老师", ((UpdateUserBean) update.getSerializableExtra("bean")).getBean().getNickname());
    }
}
