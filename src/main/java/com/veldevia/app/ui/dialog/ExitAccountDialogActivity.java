/*
 * Sends the user back to login after their account session is rejected. init first stops all video
 * through the plugin manager when one is available. A type extra of -1 exits to login at once. Any
 * other value shows a blocking dialog with the errorText extra, falling back to a fixed message,
 * and its confirm button exits to login. Dismissing that dialog finishes the activity.
 */
package com.veldevia.app.ui.dialog;

import android.text.TextUtils;

import com.veldevia.app.ui.setting.ExitUtil;
import com.veldevia.base.ui.BaseActivity;
import com.veldevia.lib.base.interfaces.media.IMediaGlobalDisable;
import com.veldevia.lib.base.utils.DialogUtil;
import com.veldevia.lib.base.widget.CustomDialog;
import com.veldevia.lib.third.inter.PluginsManager;

public class ExitAccountDialogActivity extends BaseActivity implements IMediaGlobalDisable {


    @Override
    protected void init() {
        setSwipeBackEnable(false);
        if (PluginsManager.getPoly() != null) {
            PluginsManager.getPoly().stopAllVideo();
        }
        if (getIntent().getIntExtra("type", 0) == -1) {
            ExitUtil.exitAppToLogin(this);
        } else {
            String errorText;
            // The assignment inside the condition reads the extra only when present, so both a
            // missing extra and an empty one use the fixed message.
            if (!getIntent().hasExtra("errorText") || TextUtils.isEmpty((errorText = getIntent().getStringExtra("errorText")))) {
                errorText = "用户信息已失效，请重新登录";
            }
            CustomDialog dialog = DialogUtil.show(this, "提示", errorText, "我知道了", null, null, (dialog1, which) -> ExitUtil.exitAppToLogin(mContext), (dialog12, which) -> {

            });
            // With both flags off, the dialog can close only through its buttons.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnDismissListener(dialog13 -> finish());
        }

    }

    @Override
    protected boolean needDefaultToolBar() {
        return false;
    }

    @Override
    protected int layoutRes() {
        return 0;
    }



    /**
     * Empty, so a back press routed to onKeyBack does nothing here.
     */
    @Override
    public void onKeyBack() {

    }

}
