/*
 * Exercises the debug screens. TestActivity shows the stored user and opens TestSetting and
 * LogShowActivity. TestSetting's switches, spinner and save button write settings that UrlUtil and
 * RetrofitUtils read back, including when the API client is initialized again. logOff after each
 * test resets LogUtil's static debug flag and log buffer, so one test's logging does not reach the
 * next.
 */
package com.veldevia.app.ui.setting.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldevia.app.R;
import com.veldevia.app.ui.daysign.DaySignTest;
import com.veldevia.base.application.BaseApplication;
import com.veldevia.base.application.TestBaseApplication;
import com.veldevia.base.util.UrlUtil;
import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.dao.user.UserBean;
import com.veldevia.dao.user.UserBeanTable;
import com.veldevia.lib.util.LogUtil;
import com.veldevia.lib.youzan.BuyPointActivity;
import com.veldevia.user.apiservice.UserApiService;
import com.veldevia.user.dao.UserDaoHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import io.reactivex.Flowable;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class TestActivityTest {

    @After
    public void logOff() {
        // Both fields are static and outlive a single test, so they are reset here rather than per
        // page.
        LogUtil.DEBUG = false;
        LogUtil.logs.clear();
    }

    @Test
    public void debugPageShowsTheUserAndTheLogThatItsSwitchTurnsOn() throws Exception {
        // Points BaseApplication's static context at the running application before the user is
        // stored and the page is built.
        BaseApplication.mContext = RuntimeEnvironment.getApplication();
        // The nickname is extra data. Only the user id 10001 is asserted in the user_info field.
        UserDaoHelper.getInstance().addData(new UserBeanTable(new Gson().fromJson("{\"user_id\":\"10001\",\"nickname\":\"Li\"}", UserBean.class)));
        TestActivity page = Robolectric.buildActivity(TestActivity.class).setup().get();
        assertTrue(((EditText) page.findViewById(R.id.user_info)).getText().toString().contains("10001"));

        // the settings page: the log switch starts the debug log
        page.changeEnvironment(null);
        Intent settings = shadowOf(page).getNextStartedActivity();
        assertEquals(TestSetting.class.getName(), settings.getComponent().getClassName());
        TestSetting setting = Robolectric.buildActivity(TestSetting.class, settings).setup().get();
        // The ip field shows the host and port the stub server listens on.
        assertEquals("127.0.0.1:8736", ((TextView) setting.findViewById(R.id.ip)).getText().toString());
        // Turning the log switch on lets the LogUtil.d call below be recorded, and the log screen
        // then shows it.
        setting.findViewById(R.id.log_switch).performClick();
        LogUtil.d("{\"event\":\"sign\"}");

        // Also called directly, and the started intent is handed to the log screen.
        page.showLog(null);
        LogShowActivity log = Robolectric.buildActivity(LogShowActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        TextView logs = log.findViewById(R.id.logs);
        // The log text fills in after the screen is set up, so the test polls instead of reading
        // it once.
        DaySignTest.await(() -> logs.getText().toString().contains("\"event\""));
    }

    @Test
    public void anEnvironmentButtonSavesTheSettingsThatTheAppTakesAtItsNextStart() throws Exception {
        // a test build
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("TEST_SETTING", "open");
        // Built only after the meta-data flag is set, so the page sees it during creation.
        TestActivity page = Robolectric.buildActivity(TestActivity.class).setup().get();
        page.changeEnvironment(null);
        TestSetting setting = Robolectric.buildActivity(TestSetting.class, shadowOf(page).getNextStartedActivity()).setup().get();
        ((TextView) setting.findViewById(R.id.ip)).setText("localhost:8736");
        setting.findViewById(R.id.youzan_switch).performClick();
        ((Spinner) setting.findViewById(R.id.track)).setSelection(1);
        // Saving writes the edited host, the spinner's index and the switch state. Idling the main
        // looper lets the confirmation toast appear.
        setting.findViewById(R.id.test_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.test_setting_saved), ShadowToast.getTextOfLatestToast());
        assertEquals("localhost:8736", UrlUtil.getPropertiesValue("server_host"));
        // Spinner position 1 is read back as analytics debug model 1.
        assertEquals(1, UrlUtil.getAnalyticsDebugModel(app));

        // the API client of the next start asks the edited host
        HttpUrl[] asked = new HttpUrl[1];
        // The interceptor records the URL and throws before any request is sent. onErrorResumeNext
        // turns that IOException into an empty stream, so blockingSubscribe returns instead of
        // throwing.
        RetrofitUtils.getInstance().init(new OkHttpClient.Builder().addInterceptor(chain -> {
            asked[0] = chain.request().url();
            throw new IOException("not sent");
        }).build());
        RetrofitUtils.getApiService(UserApiService.class).getUserInfo().onErrorResumeNext(Flowable.empty()).blockingSubscribe();
        // The host comes from the saved setting, which shows the freshly initialized client builds
        // its base URL from it.
        assertEquals("localhost", asked[0].host());

        // buying points opens the second goods page
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("examplecorp://buyPoint"));
        // The link resolves through the manifest to the buying page before the page is built.
        assertEquals(BuyPointActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        BuyPointActivity buy = Robolectric.buildActivity(BuyPointActivity.class, link).setup().get();
        // The goods page follows from the switch clicked above. The page passes its address as the
        // url query parameter of the intent it starts.
        assertEquals("https://h5.youzan.com/v2/goods/26u5zpf54r5rd",
                shadowOf(buy).getNextStartedActivity().getData().getQueryParameter("url"));
    }
}
