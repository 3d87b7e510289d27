/*
 * Initializes the Youzan SDK, opens a purchase page through a deep link, and logs the user out of
 * the SDK.
 */
package com.veldevia.third.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.veldevia.base.util.ModelUtil;
import com.veldevia.lib.third.inter.IYouZan;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.basic.YouzanBasicSDKAdapter;

public class YouZanImpl implements IYouZan {
    @Override
    public void init(Context context) {
        YouzanBasicSDKAdapter basicSDKAdapter = new YouzanBasicSDKAdapter();
        // SDK debug output follows the app's test mode.
        basicSDKAdapter.isDebug(ModelUtil.isTestModel());
        YouzanSDK.init(context,"YOUZAN_CLIENT_ID", basicSDKAdapter);
    }

    @Override
    public void startYouZanActivity(Context context,String extra) {
        // extra is appended to the origin query parameter as given, with no URL encoding.
        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("examplecorp://buyPoint?origin="+extra)));
    }

    @Override
    public void loginOut(Context context) {
        YouzanSDK.userLogout(context);
    }
}
