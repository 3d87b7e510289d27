/*
 * Receives push SDK events and relays two of them to the app as broadcasts limited to its own
 * package, all under one action string and told apart by the int "action" extra: 10001 carries a
 * message payload, 10002 the client id. Online state and command results are only logged, and the
 * service pid callback does nothing.
 */
package com.veldevia.third.impl;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public class GeTuiPushIntentService extends GTIntentService {

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        Log.d("GTIntentService", "onReceiveMessageData -> " + "msg = " + msg);
        byte[] payload = msg.getPayload();
        // A message without payload sends no broadcast; the raw bytes, not the decoded log string,
        // go into the "payload" extra.
        if (payload != null) {
            Log.d("GTIntentService", "onReceiveMessageData -> data = " + new String(payload));
            Intent intent = new Intent();
            intent.setPackage(context.getPackageName());
            intent.setAction("com.veldevia.app.broadcast.GeTuiPushReceiver");
            intent.putExtra("action", 10001);
            intent.putExtra("payload", payload);
            sendBroadcast(intent);
        }
    }

    @Override public void onReceiveClientId(Context context, String clientId) {
        Log.d("GTIntentService", "onReceiveClientId -> " + "clientid = " + clientId);
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction("com.veldevia.app.broadcast.GeTuiPushReceiver");
        intent.putExtra("action", 10002);
        // Receivers handling action 10002 must read the id from the "clientid" key.
        intent.putExtra("clientid", clientId);
        sendBroadcast(intent);
    }

    @Override public void onReceiveOnlineState(Context context, boolean online) {
        Log.d("GTIntentService", "onReceiveMessageData -> " + "online = " + online);
    }

    @Override public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.d("GTIntentService", "onReceiveMessageData -> " + "cmdMessage = " + cmdMessage);

    }

    @Override public void onReceiveServicePid(Context context, int i) {

    }
}
