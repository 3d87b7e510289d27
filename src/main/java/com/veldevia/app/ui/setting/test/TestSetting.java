package com.veldevia.app.ui.setting.test;

import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Spinner;

import com.veldevia.app.R;
import com.veldevia.base.ui.BaseActivity;
import com.veldevia.base.util.ToastUtil;
import com.veldevia.base.util.UrlUtil;
import com.veldevia.lib.util.FileUtil;
import com.veldevia.lib.util.LogUtil;
import com.veldevia.sharedpreferences.SharedDataUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The debug page's settings: the servers, log, shop and analytics settings this build runs with
 * (app.properties, or what this page saved); the log switch turns the in-app debug log on and off,
 * and the newest crash report can be shared.
 */
public class TestSetting extends BaseActivity {

    AutoCompleteTextView http;
    AutoCompleteTextView host;
    AutoCompleteTextView mHttp;
    AutoCompleteTextView mHost;
    AutoCompleteTextView mPCHost;
    SwitchCompat logSwitch;
    SwitchCompat youzanSwitch;
    Spinner track;
    Spinner react;
    Button share_error;

    @Override
    protected int layoutRes() {
        return R.layout.activity_test_setting;
    }

    @Override
    protected void init() {
        http.setText(UrlUtil.getPropertiesValue("server_http"));
        host.setText(UrlUtil.getPropertiesValue("server_host"));
        mHttp.setText(UrlUtil.getPropertiesValue("m_server_http"));
        mHost.setText(UrlUtil.getPropertiesValue("m_server_host"));
        mPCHost.setText(UrlUtil.getPropertiesValue("pc_server_host"));
        logSwitch.setChecked(LogUtil.DEBUG);
        logSwitch.setOnCheckedChangeListener((button, checked) -> LogUtil.DEBUG = checked);
        youzanSwitch.setChecked(Boolean.parseBoolean(UrlUtil.getPropertiesValue("youzan")));
        track.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, new String[]{"0 正常", "1 调试"}));
        track.setSelection(UrlUtil.getAnalyticsDebugModel(this));
        react.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                new String[]{"0 开发服务器", "1 CodePush 测试", "2 CodePush 正式"}));
        String reactSource = UrlUtil.getPropertiesValue("react_source");
        react.setSelection(reactSource == null ? 2 : Integer.parseInt(reactSource.trim()));
    }

    /**
     * Shares the newest crash report that CrashHandler wrote.
     */
    public void onShareErrorClick() {
        File[] reports = new File(FileUtil.getDiskFileDir(this), "crash").listFiles();
        File newest = null;
        if (reports != null) {
            for (File report : reports) {
                if (newest == null || report.lastModified() > newest.lastModified()) {
                    newest = report;
                }
            }
        }
        if (newest == null) {
            ToastUtil.getInstance().showToast("没有错误日志");
            return;
        }
        try {
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, newest.getName())
                    .putExtra(Intent.EXTRA_TEXT, new String(Files.readAllBytes(newest.toPath()), StandardCharsets.UTF_8));
            startActivity(Intent.createChooser(send, "分享错误日志"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The environment buttons save the fields, the shop switch and the spinners' choices under their
     * settings keys, which UrlUtil answers before the file's; the clients built at start take them
     * at the app's next start.
     */
    public void onBtnClick(View v) {
        SharedDataUtil.getInstance(this).getSharedDataEditor()
                .putString("server_http", http.getText().toString())
                .putString("server_host", host.getText().toString())
                .putString("m_server_http", mHttp.getText().toString())
                .putString("m_server_host", mHost.getText().toString())
                .putString("pc_server_host", mPCHost.getText().toString())
                .putString("youzan", String.valueOf(youzanSwitch.isChecked()))
                .putString("analytics_debug", String.valueOf(track.getSelectedItemPosition()))
                .putString("react_source", String.valueOf(react.getSelectedItemPosition()))
                .commit();
        ToastUtil.getInstance().showToast(R.string.test_setting_saved);
    }
}
