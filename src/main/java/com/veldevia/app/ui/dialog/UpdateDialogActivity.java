/*
 * Presents an update prompt built from a VersionBean in the bean extra, and finishes at once when
 * the extra is absent. For a forced upgrade the dialog has only the confirm button and cannot be
 * cancelled. Otherwise it adds a later button and a do-not-remind checkbox. Both buttons call
 * setUnCheckAgain, which stores the current time when the box is ticked. Dismissal finishes the
 * activity.
 */
package com.veldevia.app.ui.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.veldevia.app.R;
import com.veldevia.app.beans.VersionBean;
import com.veldevia.app.ui.setting.CheckUpdatePresenter;
import com.veldevia.lib.analytics.AnalyticsUtil;
import com.veldevia.lib.base.shared.CommonShared;
import com.veldevia.lib.base.widget.CustomDialog;
import com.veldevia.lib.util.GsonUtil;

import java.util.Date;

public class UpdateDialogActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("bean")) {
            AnalyticsUtil.track("remind_update_app_version");
            VersionBean versionBean = (VersionBean) getIntent().getSerializableExtra("bean");
            // Confirm logs click_update_app and then chooses a download route from the URL.
            CustomDialog.Builder builder = new CustomDialog.Builder(this).setConfirmButton("立即更新", (dialog, which) -> {
                AnalyticsUtil.track("click_update_app");
                try {
                    // Only URLs ending in .apk use the update service action, and setPackage
                    // limits that implicit intent to this app. Any other URL opens in a viewer.
                    // For example, a URL ending in /app.apk goes to the service, while a page URL
                    // goes to the browser.
                    if (versionBean.getDownload_url().endsWith(".apk")) {
                        Intent intent = new Intent();
                        intent.putExtra("url", versionBean.getDownload_url());
                        intent.setAction("com.veldevia.action.service.update");
                        intent.setPackage(getPackageName());
                        startService(intent);
                    } else {
                        Uri uri = Uri.parse(versionBean.getDownload_url());
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Outside the try, so the do-not-remind choice is saved even if starting the
                // download failed.
                setUnCheckAgain(dialog);
            });
            // A forced upgrade gets neither the cancel button nor the checkbox, leaving confirm as
            // the only choice.
            if (!versionBean.isForceToUpgrade()) {
                builder.setCancelButton("稍后更新", (dialog, which) -> setUnCheckAgain(dialog));
                builder.setCheckBoxMessage("以后不再提示我");
            }
            builder.setTitle("检测到新版本");
            View contentView = View.inflate(this, R.layout.dialog_check_version_content_view, null);
            builder.setContentView(contentView);
            TextView versionName = contentView.findViewById(R.id.version_name);
            TextView versionDes = contentView.findViewById(R.id.version_des);
            // The version label, the version name, a newline and a second label; for a version
            // name of 2.3 this shows the name on the first line with the description heading below
            // it.
            versionName.setText("版本号:" + versionBean.getVersionName() + "\n版本更新:");
            versionDes.setText(versionBean.getDescription());
            CustomDialog dialog = builder.create();
            // Together with the missing cancel button, these flags stop back presses and outside
            // taps from closing a forced-upgrade dialog.
            if (versionBean.isForceToUpgrade()) {
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
            }
            dialog.show();
            // Set after show, and it ends the activity on every dismissal.
            dialog.setOnDismissListener(dialog1 -> finish());
        } else {
            finish();
        }
    }

    /**
     * Saves the current time in epoch milliseconds as JSON in the UpdateDialogTag through
     * CommonShared, only when the dialog's checkbox is ticked; otherwise nothing is stored.
     */
    private static void setUnCheckAgain(CustomDialog dialog) {
        if (dialog.getCheckBox().isChecked()) {
            CheckUpdatePresenter.UpdateDialogTag dialogTag = CheckUpdatePresenter.getCheckVersionDialogTag();
            dialogTag.setDate(new Date().getTime());
            CommonShared.getInstance().setCheckVersion(GsonUtil.ObjectToJson(dialogTag));
        }
    }
}
