/*
 * Turns a PushMessageBean passed as the bean extra into a dialog. The title, message and both
 * button labels come from the bean's message_data map. Confirm opens dialog_confirm_url with
 * ACTION_VIEW when that key is present. Cancel does nothing. Any dismissal finishes the activity.
 */
package com.veldevia.app.ui.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.veldevia.app.beans.PushMessageBean;
import com.veldevia.lib.base.utils.DialogUtil;

public class PushDialogActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushMessageBean pushBean = (PushMessageBean) getIntent().getExtras().getSerializable("bean");
        DialogUtil.show(this, pushBean.getMessage_data().get("dialog_title").toString(), pushBean.getMessage_data().get("dialog_message").toString(), pushBean.getMessage_data().get("dialog_confirm_btn").toString(), pushBean.getMessage_data().get("dialog_cancel_btn").toString(), null, (dialog, which) -> {
            // Without a dialog_confirm_url entry, confirm only closes the dialog.
            if (pushBean.getMessage_data().containsKey("dialog_confirm_url")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pushBean.getMessage_data().get("dialog_confirm_url").toString()));
                    // NEW_TASK lets the viewer open in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, (dialog, which) -> {

        }).setOnDismissListener(dialog -> finish());
    }
}
