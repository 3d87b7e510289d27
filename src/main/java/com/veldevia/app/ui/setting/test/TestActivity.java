/*
 * Debug screen that shows fixed app version details and the logged-in user as indented JSON. It
 * also offers actions to switch environment, wipe app data and restart, or open the log viewer.
 */
package com.veldevia.app.ui.setting.test;

import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.veldevia.app.R;
import com.veldevia.base.ui.BaseActivity;
import com.veldevia.base.util.intent.ActivityBuilder;
import com.veldevia.dao.user.UserBean;
import com.veldevia.lib.util.GsonUtil;
import com.veldevia.user.dao.UserDaoHelper;

import org.json.JSONObject;

public class TestActivity extends BaseActivity {
    @Override
    protected boolean needTranslucentStatus() {
        return false;
    }

    @Override
    protected int layoutRes() {
        return R.layout.activity_test;
    }

    @BindView(R.id.app_info)
    EditText mAppInfo;
    @BindView(R.id.user_info)
    EditText mUserInfo;

    @Override
    protected void init() {
        // Any failure while building or formatting the JSON is only printed, and the fields stay
        // as they were.
        try {
            JSONObject appInfo = new JSONObject();
            appInfo.put("versionCode", 224);
            appInfo.put("versionName", "3.9.2");
            mAppInfo.setText(JSONUtils.formatJson(appInfo.toString()));

            UserBean user = UserDaoHelper.getInstance().getLoginUser();
            // With no logged-in user, the user field keeps its layout text.
            if (user != null) {
                mUserInfo.setText(JSONUtils.formatJson(GsonUtil.ObjectToJson(user)));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void changeEnvironment(View v) {
        new ActivityBuilder(this, TestSetting.class)
                .start();
    }

    public void clearData(View v) {
        // Clearing runs before the restart, so the relaunched app starts from the cleared state.
        TestManager.cleanApplicationData(this);
        TestManager.restart(this);
    }

    public void showLog(View v) {
        new ActivityBuilder(this, LogShowActivity.class)
                .start();
    }
}
