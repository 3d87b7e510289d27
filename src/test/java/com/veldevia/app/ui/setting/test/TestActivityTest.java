package com.veldevia.app.ui.setting.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldevia.app.R;
import com.veldevia.app.ui.daysign.DaySignTest;
import com.veldevia.base.application.BaseApplication;
import com.veldevia.base.application.TestBaseApplication;
import com.veldevia.dao.user.UserBean;
import com.veldevia.dao.user.UserBeanTable;
import com.veldevia.lib.util.LogUtil;
import com.veldevia.user.dao.UserDaoHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class TestActivityTest {

    @After
    public void logOff() {
        LogUtil.DEBUG = false;
        LogUtil.logs.clear();
    }

    @Test
    public void debugPageShowsTheUserAndTheLogThatItsSwitchTurnsOn() throws Exception {
        BaseApplication.mContext = RuntimeEnvironment.getApplication();
        UserDaoHelper.getInstance().addData(new UserBeanTable(new Gson().fromJson("{\"user_id\":\"10001\",\"nickname\":\"Li\"}", UserBean.class)));
        TestActivity page = Robolectric.buildActivity(TestActivity.class).setup().get();
        assertTrue(((EditText) page.findViewById(R.id.user_info)).getText().toString().contains("10001"));

        // the settings page: the log switch starts the debug log
        page.changeEnvironment(null);
        Intent settings = shadowOf(page).getNextStartedActivity();
        assertEquals(TestSetting.class.getName(), settings.getComponent().getClassName());
        TestSetting setting = Robolectric.buildActivity(TestSetting.class, settings).setup().get();
        assertEquals("127.0.0.1:8736", ((TextView) setting.findViewById(R.id.ip)).getText().toString());
        setting.findViewById(R.id.log_switch).performClick();
        LogUtil.d("{\"event\":\"sign\"}");

        page.showLog(null);
        LogShowActivity log = Robolectric.buildActivity(LogShowActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        TextView logs = log.findViewById(R.id.logs);
        DaySignTest.await(() -> logs.getText().toString().contains("\"event\""));
    }
}
