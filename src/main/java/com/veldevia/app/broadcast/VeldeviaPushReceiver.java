/*
 * Handles two actions. ACTION_PRANCERECEIVER carries pass-through messages forwarded from
 * GeTuiPushReceiver: the payload is parsed again, tracked as a notification click when it has a
 * system message id, and then routed by cmd to a URL, a dialog, a logout request or a hotfix
 * check. ACTION_STARTMAIN reopens the main screen for a logged-in user when MainActivity is not
 * running. startActivityByUri resolves the target URL, sends logged-out users to the main screen
 * for login-only pages, and opens a VIEW intent whose extras name ACTION_STARTMAIN. If no activity
 * can handle that intent, it shows an error dialog instead.
 */
package com.veldevia.app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.veldevia.app.application.VeldeviaActivityLifeManager;
import com.veldevia.app.application.VeldeviaApplication;
import com.veldevia.app.beans.PushMessageBean;
import com.veldevia.app.shared.VeldeviaCommonShared;
import com.veldevia.app.ui.dialog.ExitAccountDialogActivity;
import com.veldevia.app.ui.dialog.OpenUrlErrorDialogActivity;
import com.veldevia.app.ui.dialog.PushDialogActivity;
import com.veldevia.app.ui.home.MainActivity;
import com.veldevia.base.util.intent.ActivityBuilder;
import com.veldevia.lib.analytics.AnalyticsUtil;
import com.veldevia.lib.third.inter.PluginsManager;
import com.veldevia.lib.util.GsonUtil;
import com.veldevia.lib.util.LogUtil;
import com.veldevia.lib.util.Utils;
import com.veldevia.user.dao.UserDaoHelper;
import com.veldevia.user.util.UserUtil;

import org.json.JSONObject;

/**
 * 自定义的推送广播
 */

public class VeldeviaPushReceiver extends BroadcastReceiver {

    public static final String ACTION_PRANCERECEIVER = "com.veldevia.app.broadcast.VeldeviaPushReceiver";
    public static final String ACTION_STARTMAIN = "com.veldevia.app.broadcast.start.main";


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ACTION_PRANCERECEIVER)) {
            try {
                Bundle bundle = intent.getExtras();
                // The foreground state is read once, so every cmd branch sees the same value.
                boolean isForeground = VeldeviaActivityLifeManager.isForeground;
                switch (bundle.getInt("action")) {
                    case 10001://透传消息
                    {
                        byte[] payload = bundle.getByteArray(GeTuiPushReceiver.PAY_LOAD);
                        if (payload != null) {
                            String data = new String(payload);
                            LogUtil.d(data);
                            PushMessageBean bean = GsonUtil.jsonToBean(data, PushMessageBean.class);
                            if (bean.getMessage_data() != null && bean.getMessage_data().containsKey("sys_msg_id")) {
                                JSONObject jsonObject = new JSONObject();
                                // The id is parsed as a double and truncated to int, so "42.0" is
                                // tracked as "42".
                                jsonObject.put("sys_msg_id", String.valueOf((int) Double.parseDouble(bean.getMessage_data().get("sys_msg_id").toString())));
                                if (bean.getNotification() != null) {
                                    jsonObject.put("sys_msg_title", bean.getNotification().getTitle());
                                }
                                AnalyticsUtil.track("click_notification", jsonObject);
                            }
                            switch (bean.getCmd()) {
                                case 10001: {
                                    // Needs a "url" entry in message_data. A new task is requested
                                    // because a receiver's context is not an activity.
                                    startActivityByUri(context, bean.getMessage_data().get("url").toString(), true);
                                    break;
                                }
                                case 10002:
                                    // Cmd 10002 always shows the push dialog; 10004 below shows
                                    // the same dialog only for a logged-in user.
                                    new ActivityBuilder(context, PushDialogActivity.class).flags(Intent.FLAG_ACTIVITY_NEW_TASK).extra("bean", bean).start();
                                    break;
                                case 10004:
                                    // 仅在已登录时弹出
                                    if (UserDaoHelper.getInstance().getLoginUser() != null) {
                                        new ActivityBuilder(context, PushDialogActivity.class).flags(Intent.FLAG_ACTIVITY_NEW_TASK).extra("bean", bean).start();
                                    }
                                    break;
                                case 10003: {
                                    // In the background the logout cannot be shown, so a flag is
                                    // set in VeldeviaCommonShared instead.
                                    if (isForeground) {
                                        new ActivityBuilder(context, ExitAccountDialogActivity.class).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
                                    } else {
                                        VeldeviaCommonShared.getInstance().enableNeedExitAccount();
                                    }
                                    break;
                                }
                                case 10005:
                                    // Cmd 10005 shows the dialog with type 1 only in the
                                    // foreground; in the background it is dropped without setting
                                    // any flag.
                                    if (isForeground) {
                                        new ActivityBuilder(context, ExitAccountDialogActivity.class).flags(Intent.FLAG_ACTIVITY_NEW_TASK).extra("type", 1).start();
                                    }
                                    break;
                                case 30001:
                                    if (PluginsManager.getHotfix() != null) {
                                        PluginsManager.getHotfix().checkUpdate();
                                    }
                                    break;
                            }
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (intent.getAction().equals(ACTION_STARTMAIN)) {
            // This is the action string that startActivityByUri puts in its extras.
            if (UserDaoHelper.getInstance().getLoginUser() != null && !UserUtil.isExsitMianActivity(context, MainActivity.class)) {
                startMainActivity(context);
            }
        }
    }

    /**
     * 需要登录才能打开的页面
     */
    static String[] needLoginScheme = new String[]{"personalIntegral", "user", "inviteFriend", "myCourse"};

    private static void startMainActivity(Context context) {
        context.startActivity(VeldeviaApplication.getMainIntent());
    }

    public static void startActivityByUri(Context context, String action) {
        // Used when the caller is an activity and needs no new task.
        startActivityByUri(context, action, false);
    }

    public static void startActivityByUri(Context context, String action, boolean needNewTask) {
        try {
            action = Utils.getTargetUrl(action);
            for (int i = 0; i < needLoginScheme.length; i++) {
                // The first matching entry ends the loop; a logged-out user gets the main screen
                // instead of the page.
                if (action.indexOf(needLoginScheme[i]) > -1) {
                    if (UserDaoHelper.getInstance().getLoginUser() == null) {
                        startMainActivity(context);
                        return;
                    }
                    break;
                }
            }
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(action));
            if (needNewTask) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            }
            // These extras carry ACTION_STARTMAIN, so the receiver can later reopen the main
            // screen when it is missing.
            intent.putExtra("start_main_activity_on_destroy", true);
            intent.putExtra("start_main_activity_on_destroy_receiver", VeldeviaPushReceiver.ACTION_STARTMAIN);
            try {
                // When no activity can handle the URI, startActivity throws and the error dialog
                // is shown, with the same task flags as the VIEW intent.
                context.startActivity(intent);
            } catch (Exception e) {
                Intent intentError = new ActivityBuilder(context, OpenUrlErrorDialogActivity.class).get();
                if (needNewTask)
                    intentError.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                context.startActivity(intentError);
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
