/*
 * Wraps a third-party share library for QQ and WeChat: it checks whether each client is installed,
 * opens WeChat, and runs login or share flows through ShareResultActivity. Login and share results
 * come back to the caller's onActivityResult under the request code it supplies.
 */
package com.veldevia.third.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.veldevia.lib.share.ThirdPartyManager;
import com.veldevia.lib.share.activity.ShareResultActivity;
import com.veldevia.lib.share.enums.ThirdAction;
import com.veldevia.lib.third.common.share.ShareBean;
import com.veldevia.lib.third.common.share.ShareWay;
import com.veldevia.lib.third.inter.IShare;

public class ShareImpl implements IShare {

    @Override
    public boolean isQQInstalled(Context context) {
        // The manager returned here is not used; the result comes from the static availability
        // check that follows.
        ThirdPartyManager.getInstance(context.getApplicationContext());
        return ThirdPartyManager.isThirdClientAvailable(context, ThirdPartyManager.ThirdPackageName.QQ);
    }

    @Override
    public boolean isWXInstalled(Context context) {
        ThirdPartyManager.getInstance(context.getApplicationContext());
        return ThirdPartyManager.isThirdClientAvailable(context, ThirdPartyManager.ThirdPackageName.WEIXIN);
    }

    @Override
    public void getQQAccessToken(Context context,int requestCode) {
        // The context must be an Activity, because it is cast for startActivityForResult; the type
        // and action extras tell ShareResultActivity to run a QQ login.
        Intent intent = new Intent(context, ShareResultActivity.class);
        intent.putExtra("type", ShareWay.QQ);
        intent.putExtra("action", ThirdAction.Login);
        ((Activity)context).startActivityForResult(intent, requestCode);
    }

    @Override
    public void getWXAccessToken(Context context,int requestCode) {
        // Same flow as the QQ login, with WeChat as the share way.
        Intent intent = new Intent(context, ShareResultActivity.class);
        intent.putExtra("type", ShareWay.WeChat);
        intent.putExtra("action", ThirdAction.Login);
        ((Activity)context).startActivityForResult(intent, requestCode);
    }

    @Override
    public void openWXClient(Context context) {
        ThirdPartyManager.getInstance(context.getApplicationContext()).openWeChat();
    }

    @Override
    public void openShare(Context context,int requestCode,ShareBean shareBean) {
        // A share bean with no share way gets the Share action, and one with a way set gets
        // ShareNoUI.
        ShareResultActivity.start(context,requestCode,shareBean.getShareWay()==null?ThirdAction.Share:ThirdAction.ShareNoUI,shareBean);
    }
}
