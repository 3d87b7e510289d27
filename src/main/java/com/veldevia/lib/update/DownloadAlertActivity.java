/*
 * Draws the download bar from broadcasts sent through LocalBroadcastManager, and sends the user's
 * cancel back to the download service. Progress arrives as byte counts and is turned into a
 * percentage here. An error only changes the message and leaves the screen open, while a dismiss
 * closes it.
 */
package com.veldevia.lib.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The update download's progress, opened by DownloadUpdateService once the download has
 * connected; it follows the service's progress, error and dismiss broadcasts.
 */
public class DownloadAlertActivity extends AppCompatActivity {
    /**
     * These actions are package-private so the service in this package can send them. Each one
     * must also be added to the filter in onCreate, or it is never received.
     */
    static final String PROGRESS = "com.veldevia.lib.update.DownloadAlertActivity.progress";
    static final String DISMISS = "com.veldevia.lib.update.DownloadAlertActivity.dismiss";
    static final String ERROR = "com.veldevia.lib.update.DownloadAlertActivity.error";

    ProgressBar mProgress;
    TextView mMessage;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (PROGRESS.equals(intent.getAction())) {
                // Both extras default to 0 when missing. The max > 0 test below then keeps the
                // division from dividing by zero.
                long max = intent.getLongExtra("max", 0);
                long progress = intent.getLongExtra("progress", 0);
                // The product is taken as a long before the int cast, so large files don't
                // overflow. For example, progress 512 of max 2048 gives 512*100/2048 = 25.
                mProgress.setProgress(max > 0 ? (int) (progress * 100 / max) : 0);
                // The text reads the percentage back from the bar, so it always matches what the
                // bar shows.
                mMessage.setText("正在下载 " + mProgress.getProgress() + "%");
            } else if (ERROR.equals(intent.getAction())) {
                mMessage.setText("下载失败，请稍后重试");
            } else {
                // The filter admits only three actions, so anything reaching this branch is
                // DISMISS.
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_alert);
        mProgress = findViewById(R.id.download_progress);
        mMessage = findViewById(R.id.download_message);
        findViewById(R.id.download_cancel).setOnClickListener(v -> {
            // The cancel goes out as a system broadcast limited to this app's package by
            // setPackage, not through LocalBroadcastManager. The service has to listen for it that
            // way.
            sendBroadcast(new Intent(DownloadUpdateService.DOWNLOAD_BROADCAST_CANCEL_ACTION).setPackage(getPackageName()));
            finish();
        });
        IntentFilter filter = new IntentFilter(PROGRESS);
        filter.addAction(DISMISS);
        filter.addAction(ERROR);
        // The receiver is registered in onCreate and removed in onDestroy. Updates therefore keep
        // coming while the activity is paused or stopped.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }
}
