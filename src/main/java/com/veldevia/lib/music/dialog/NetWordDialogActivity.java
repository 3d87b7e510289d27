/*
 * Activity that exists only to host a confirmation dialog warning that playback is not on Wi-Fi
 * and will use mobile data. Choosing to continue resumes playback through the MediaPlayUtil
 * singleton. When the dialog is dismissed, the activity finishes, so it does not stay open without
 * its dialog.
 */
package com.veldevia.lib.music.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.veldevia.lib.base.utils.DialogUtil;
import com.veldevia.lib.base.widget.CustomDialog;
import com.veldevia.lib.music.common.service.MediaPlayUtil;

/**
 * 网络状态提示窗口
 */
public class NetWordDialogActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        DialogUtil.show(this, "提示", "当前非WI-FI网络，继续播放会产生流量消耗"
                , "继续播放", "取消", null, new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog, int which) {
                // The activity serves as the context handed to the player singleton.
                MediaPlayUtil.getInstance(NetWordDialogActivity.this).resumePlay();
            }
        }, new CustomDialog.OnClickListener() {
            // Cancel adds no behaviour of its own; closing the activity is left to the dismiss
            // listener.
            @Override
            public void onClick(CustomDialog dialog, int which) {

            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });


    }
}
