/*
 * Shows a prompt asking the user to turn on notifications and implements IMediaGlobalDisable.
 * ButterKnife binds the three views and routes the two button clicks to the handlers below. Both
 * handlers log the same remind_open_notification event with a different remind_status value and
 * then finish the activity. The settings path asks the system Settings app to open this package's
 * notification page. The other path writes the current time into a CheckNotificationState tag
 * stored as JSON through CommonShared.
 */
package com.veldevia.app.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldevia.app.R;
import com.veldevia.app.ui.setting.CheckNotificationState;
import com.veldevia.lib.analytics.AnalyticsUtil;
import com.veldevia.lib.base.interfaces.media.IMediaGlobalDisable;
import com.veldevia.lib.base.shared.CommonShared;
import com.veldevia.lib.util.GsonUtil;

import java.util.Date;

import org.json.JSONObject;

public class CheckNotificationDialogActivity extends AppCompatActivity implements IMediaGlobalDisable {

    @BindView(R.id.content_bg)
    ImageView mContentBg;
    @BindView(R.id.show_again)
    TextView mShowAgain;
    @BindView(R.id.open_setting)
    Button mOpenSetting;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_notification);
        // Must follow setContentView so the bound ids already exist in the view tree; it fills the
        // @BindView fields and attaches the @OnClick handlers.
        ButterKnife.bind(this);

    }

    @OnClick(R.id.open_setting)
    public void onOpenSettingClick(View view) {
        try {
            JSONObject map = new JSONObject();
            map.put("remind_status", "去打开通知");
            AnalyticsUtil.track("remind_open_notification", map);
            Intent intent = new Intent();
            // Targets an explicit Settings component, and the app_package and app_uid extras
            // select this app's page. If no such activity exists, startActivity throws, the catch
            // logs it, and the dialog still closes.
            intent.setClassName("com.android.settings", "com.android.settings.Settings$AppNotificationSettingsActivity");
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try, so the activity finishes whether or not the settings screen opened.
        finish();
    }

    @OnClick(R.id.show_again)
    public void onShowAgainClick(View view) {
        try {
            JSONObject map = new JSONObject();
            map.put("remind_status", "以后再说");
            AnalyticsUtil.track("remind_open_notification", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the analytics try block, so a tracking failure cannot stop the timestamp, in
        // epoch milliseconds, from being saved.
        CheckNotificationState.NotificationDialogTag dialogTag = CheckNotificationState.geNotificationDialogTag();
        dialogTag.setDate(new Date().getTime());
        CommonShared.getInstance().setNotificationState(GsonUtil.ObjectToJson(dialogTag));
        finish();
    }
}
