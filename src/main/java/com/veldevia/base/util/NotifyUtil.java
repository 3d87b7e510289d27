/*
 * Posts one notification per instance. The constructor fixes the context and the notification ID;
 * notify_normal builds the notification with setCompatBuilder, and sent posts it under that ID, so
 * a later post from the same instance replaces the earlier one. On API 26 and above, the builder
 * is tied to a high-importance channel that is created on each build; below that, the builder
 * without a channel is used. clear cancels every notification the app has shown, not only this
 * instance's.
 */
package com.veldevia.base.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

public class NotifyUtil {
    private Context mContext;

    private int NOTIFICATION_ID;
    int requestCode = (int) SystemClock.uptimeMillis();
    public static final String CHANNEL_ID = "pushChannelId";
    public static final String CHANNEL_NAME = "pushChannelName";
    /**
     * The importance given to the push channel when it is created on API 26 and above.
     */
    private static final int FLAG = NotificationManager.IMPORTANCE_HIGH;

    /**
     * 构造
     *
     * @param context Context
     * @param id      通知的ID
     */
    public NotifyUtil(Context context, int id) {
        NOTIFICATION_ID = id;
        this.mContext = context;
    }

    private NotificationCompat.Builder setCompatBuilder(PendingIntent pendingIntent, int drawable, int largePic, String ticker, String title, String content, boolean sound, boolean vibrate) {
        NotificationCompat.Builder mBuilder;
        int version = Build.VERSION.SDK_INT;

        // Channels exist only from API 26. Calling createNotificationChannel again with an
        // existing channel ID leaves that channel's importance as it already is, so repeating the
        // call on each build does not reset settings the user has changed.
        if (version >= 26) {
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, FLAG);
            notificationManager.createNotificationChannel(channel);
            mBuilder = new NotificationCompat.Builder(mContext, CHANNEL_ID);
        } else {
            mBuilder = new NotificationCompat.Builder(mContext);
        }

        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setSmallIcon(drawable);
        mBuilder.setTicker(ticker);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(content);
        mBuilder.setWhen(System.currentTimeMillis());

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(title);
        bigTextStyle.bigText(content);
        mBuilder.setStyle(bigTextStyle);

        // Auto-cancel removes the notification once the user taps it, which lets the content
        // intent fire only from a visible notification.
        mBuilder.setAutoCancel(true);

        // Priority decides how prominent the notification is only below API 26; from 26 on, the
        // channel's importance takes over.
        int priority = Notification.PRIORITY_HIGH;
        mBuilder.setPriority(priority);

        // The large icon is decoded from its resource ID into a new Bitmap on every build.
        Bitmap bmap = BitmapFactory.decodeResource(mContext.getResources(), largePic);
        mBuilder.setLargeIcon(bmap);

        // Sound and vibration combine as bit flags: both true gives DEFAULT_SOUND |
        // DEFAULT_VIBRATE, and both false gives 0, so no default sound or vibration is applied.
        int defaults = sound ? Notification.DEFAULT_SOUND : 0;
        defaults = vibrate ? defaults | Notification.DEFAULT_VIBRATE : defaults;
        mBuilder.setDefaults(defaults);
        return mBuilder;
    }

    /**
     * 发送普通通知，点击后自动消失
     *
     * @param pendingIntent PendingIntent
     * @param drawable      小图标资源ID
     * @param largePic      大图标资源ID
     * @param ticker        状态条文字
     * @param title         标题
     * @param content       内容
     * @param sound         是否有声音
     * @param vibrate       是否有震动
     */
    public void notify_normal(
            PendingIntent pendingIntent,
            int drawable, int largePic, String ticker,
            String title, String content,
            boolean sound, boolean vibrate) {
        NotificationCompat.Builder mBuilder = setCompatBuilder(pendingIntent, drawable,
                largePic, ticker, title, content, sound, vibrate);
        sent(mBuilder);
    }

    /**
     * Posts under the instance's fixed NOTIFICATION_ID, so two NotifyUtil objects with different
     * IDs can show notifications side by side.
     */
    private void sent(NotificationCompat.Builder mBuilder) {
        Notification notify = mBuilder.build();
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(mContext);
        // Id allows you to update the notification later on.
        notificationManager.notify(NOTIFICATION_ID, notify);
    }

    /**
     * cancelAll removes all of this app's notifications whatever their ID, including ones posted
     * by other NotifyUtil instances.
     */
    public void clear() {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(mContext);
        notificationManager.cancelAll();
    }
}
