/*
 * Receives push broadcasts that carry an integer "action" extra and either stores the push client
 * id in CommonShared or handles pass-through messages. A pass-through payload is parsed into a
 * PushMessageBean and forwarded to VeldeviaPushReceiver, either at once or behind the
 * PendingIntent of a posted notification. Before posting, it can suppress course notifications and
 * raise the launcher badge when the app is in the background. Any exception, including a missing
 * extras bundle, is caught and printed, so that broadcast is simply dropped.
 */
package com.veldevia.app.broadcast;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.veldevia.app.R;
import com.veldevia.app.application.VeldeviaActivityLifeManager;
import com.veldevia.app.beans.PushMessageBean;
import com.veldevia.base.util.NotifyUtil;
import com.veldevia.lib.base.shared.CommonShared;
import com.veldevia.lib.third.inter.PluginsManager;
import com.veldevia.lib.util.GsonUtil;
import com.veldevia.lib.util.LogUtil;

import org.json.JSONObject;

/**
 * 类描述：个推接收器
 */
public class GeTuiPushReceiver extends BroadcastReceiver {

    /**
     * 透传数据的参数名称
     */
    public static final String PAY_LOAD = "payload";
    /**
     * 个推客户端ID的参数名称
     */
    private final String CLIENT_ID = "clientid";
    /**
     * 叠加到通知ID上的计数
     */
    int notify_counter = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();

            // Logs every extra; a null bundle throws here and ends in the outer catch.
            for (String key : bundle.keySet()) {
                LogUtil.d(key + " = \"" + bundle.get(key) + "\"");
            }
            switch (bundle.getInt("action")) {
                case 10002: {
                    // Client-id action: the id is saved as the push token that CommonShared keeps.
                    String clientId = bundle.getString(CLIENT_ID);
                    LogUtil.d(clientId);
                    System.out.println(clientId);
                    CommonShared.getInstance().setGetuiToken(clientId);
                    break;
                }
                case 10001://透传消息
                {
                    byte[] payload = bundle.getByteArray(PAY_LOAD);
                    if (payload != null) {
                        // Decodes the bytes with the platform default charset.
                        String data = new String(payload);
                        LogUtil.d(data.replace("\r\n", "").replace(" ", ""));
                        PushMessageBean bean = GsonUtil.jsonToBean(data, PushMessageBean.class);

                        Intent intentVeldevia = new Intent();
                        intentVeldevia.setPackage(context.getPackageName());
                        intentVeldevia.setAction(VeldeviaPushReceiver.ACTION_PRANCERECEIVER);
                        // The whole original bundle, with its action and payload, is forwarded, so
                        // VeldeviaPushReceiver parses the same payload again.
                        intentVeldevia.putExtras(bundle);

                        // Normal messages go straight to VeldeviaPushReceiver with no
                        // notification; other messages are handled only when they carry a
                        // notification block.
                        if (bean.isNormal()) {
                            context.sendBroadcast(intentVeldevia);
                        } else if (bean.getNotification() != null) {
                            // The id is the current millis truncated to int plus the counter, so
                            // two messages in the same millisecond on this instance still differ
                            // (for example 1000 and then 1001). It is also the PendingIntent
                            // request code, so FLAG_UPDATE_CURRENT does not overwrite the extras
                            // of an earlier notification's intent.
                            int notifyId = (int) (System.currentTimeMillis() + notify_counter);
                            notify_counter++;
                            //普通透传推送
                            PendingIntent tPendingIntent = PendingIntent.getBroadcast(context, notifyId, intentVeldevia, PendingIntent.FLAG_UPDATE_CURRENT);
                            NotifyUtil notifyUtil = new NotifyUtil(context, notifyId);
                            // A notification that has an icon gets neither a notification nor a
                            // broadcast, so the message ends here.
                            if(!TextUtils.isEmpty(bean.getNotification().getIcon())){
                                //带图标的推送不弹通知
                            }else{
                                boolean show = true;
                                // Only cmd 10001 with entity_type "course" is checked; a null
                                // message_data map throws and drops the message through the outer
                                // catch.
                                if(bean.getCmd() == 10001 && bean.getMessage_data().containsKey("entity_type")){
                                    if(bean.getMessage_data().get("entity_type").equals("course")){
                                        try{
                                            // entity_value is itself a JSON string; if parsing or
                                            // reading course_id fails, show stays true and the
                                            // notification is posted.
                                            String courseId = new JSONObject(bean.getMessage_data().get("entity_value").toString()).get("course_id").toString();
                                            if(PluginsManager.getCourse() != null){
                                                show = PluginsManager.getCourse().shouldNotify(courseId);
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                if(show){
                                    PushMessageBean.AndroidNotification notification = bean.getNotification();
                                    // The badge is raised only while no activity is in the
                                    // foreground, so pushes seen in the app do not add to it.
                                    if(!VeldeviaActivityLifeManager.isForeground){
                                        CommonShared.getInstance().addBadgeCount(1);
                                        if (PluginsManager.getShortcutBadge() != null) {
                                            PluginsManager.getShortcutBadge().applyCount(context, CommonShared.getInstance().getBadgeCount());
                                        }
                                    }
                                    // The title is passed for two parameters; sound and vibration
                                    // follow the message's own flags.
                                    notifyUtil.notify_normal(tPendingIntent, R.mipmap.ic_status_icon, R.mipmap.ic_launcher, notification.getTitle(), notification.getTitle(), notification.getDescription(), notification.isSound(), notification.isVibrate());
                                }
                            }
                        }
                    }
                    break;
                }
                case 10007: {
                    // This action re-reads the client id from the push plugin, and an empty id
                    // leaves the stored token unchanged.
                    if (PluginsManager.getGeTui() != null) {
                        String clientId = PluginsManager.getGeTui().getClientId(context);

                        if (!TextUtils.isEmpty(clientId)) {
                            CommonShared.getInstance().setGetuiToken(clientId);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
