/*
 * Wraps the push SDK: init starts it with GeTuiPushService and then registers
 * GeTuiPushIntentService to receive messages, both on the application context. The remaining
 * methods read the client id and turn push off or on.
 */
package com.veldevia.third.impl;

import android.content.Context;

import com.igexin.sdk.PushManager;
import com.veldevia.lib.third.inter.IGeTui;

public class GeTuiImpl implements IGeTui {

    @Override public void init(Context context) {
        PushManager.getInstance()
                .initialize(context.getApplicationContext(), GeTuiPushService.class);

        // 注册第三方推送 注册接收消息的自定义service
        PushManager.getInstance()
                .registerPushIntentService(context.getApplicationContext(),
                        GeTuiPushIntentService.class);
    }

    @Override public String getClientId(Context context) {
        return PushManager.getInstance().getClientid(context.getApplicationContext());
    }

    @Override public void close(Context context) {
        // Unlike init, close and open pass the given context straight through.
        PushManager.getInstance().turnOffPush(context);
    }

    @Override public void open(Context context) {
        PushManager.getInstance().turnOnPush(context);
    }
}
