/*
 * Shows every buffered LogUtil entry, pretty-printed, in a scrolling text view, placing each entry
 * on its own line.
 */
package com.veldevia.app.ui.setting.test;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.veldevia.app.R;
import com.veldevia.base.ui.BaseActivity;
import com.veldevia.lib.util.LogUtil;

public class LogShowActivity extends BaseActivity {

    @BindView(R.id.logs)
    TextView mLogs;
    @BindView(R.id.log_scroll)
    ScrollView mLogScroll;

    @Override
    protected int layoutRes() {
        return R.layout.activity_log_show;
    }

    @Override
    protected void init() {
        mLogs.setText("Loading");
        // Formatting runs on a worker thread, and the text view is only touched back on the UI
        // thread.
        new Thread(() -> {
            StringBuilder allLog = new StringBuilder();
            for (int i = 0; i < LogUtil.logs.size(); i++) {
                allLog.append(JSONUtils.formatJson(LogUtil.logs.get(i)) + "\n");
            }
            runOnUiThread(() -> {
                mLogs.setText(allLog);
                // Scrolling is posted so it runs after the new text is laid out; before that, the
                // bottom of the content is not yet known.
                mLogScroll.post(() -> {
                    mLogScroll.fullScroll(View.FOCUS_DOWN);
                });
            });
        }).start();

    }
}
