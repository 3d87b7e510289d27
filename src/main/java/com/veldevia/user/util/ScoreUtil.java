/*
 * Shows a fixed reward notice, with inline font-colour markup, after the user completes their
 * profile, built through DialogUtil.show with two button labels. The first click listener hands
 * the given url to UserUtil.startWebActivity, which starts nothing for an empty url. The second
 * listener is empty.
 */
package com.veldevia.user.util;

import android.content.Context;
import android.content.DialogInterface;

import com.veldevia.lib.base.utils.DialogUtil;
import com.veldevia.lib.base.widget.CustomDialog;

public class ScoreUtil {

    public static void dialogAfterCompleteUserInfo(Context context, String url) {
        DialogUtil.show(context,
                "积分提示",
                "恭喜您<br/>通过完成个人资料获得<font color='#ecb41f'>15积分</font>奖励<br/><br/>在青禾app内,积分将被用于<font color='#ecb41f'>观看视频</font>和<font color='#ecb41f'>获取文档</font><br/>您可以通过<font color='#ecb41f'>邀请好友</font>和<font color='#ecb41f'>分享内容</font>等方式来获取积分,具体积分及等级规则请查看积分说明",
                "积分说明",
                "确定",
                null,
                (dialog, which) -> UserUtil.startWebActivity(context, url),
                (dialog, which) -> {

                });
    }

    /**
     * Builds the same dialog but keeps the CustomDialog that DialogUtil.show returns, so an
     * optional dismiss listener can be attached after the call.
     */
    public static void dialogAfterCompleteUserInfo(Context context, String url, DialogInterface.OnDismissListener onDismissListener) {
        CustomDialog customDialog = DialogUtil.show(context,
                "积分提示",
                "恭喜您<br/>通过完成个人资料获得<font color='#ecb41f'>15积分</font>奖励<br/><br/>在青禾app内,积分将被用于<font color='#ecb41f'>观看视频</font>和<font color='#ecb41f'>获取文档</font><br/>您可以通过<font color='#ecb41f'>邀请好友</font>和<font color='#ecb41f'>分享内容</font>等方式来获取积分,具体积分及等级规则请查看积分说明",
                "积分说明",
                "确定",
                null,
                (dialog, which) -> UserUtil.startWebActivity(context, url),
                (dialog, which) -> {
                });
        // A null listener is skipped, leaving the dialog's dismiss behaviour as DialogUtil set it.
        if (onDismissListener!=null) {
            customDialog.setOnDismissListener(onDismissListener);
        }
    }
}
