package com.veldevia.app.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationManagerCompat;

import com.veldevia.app.ui.dialog.CheckNotificationDialogActivity;
import com.veldevia.lib.base.shared.CommonShared;
import com.veldevia.lib.util.GsonUtil;

import java.io.Serializable;
import java.util.Date;

import org.reactivestreams.Subscriber;

/**
 * Asks the user to turn the app's notifications on (CheckNotificationDialogActivity, request code
 * 30101) when they are off, unless "以后再说" was answered within the last week.
 */
public class CheckNotificationState {

    public static final int NOTIFICATION_DIALOG_REQUEST_CODE = 30101;
    private static final long REMIND_AGAIN_AFTER = 7 * 24 * 60 * 60 * 1000L;

    Context mContext;

    public CheckNotificationState(Context context) {
        mContext = context;
    }

    /**
     * The subscriber hears onNext at once when nothing is shown, else from the caller's
     * onActivityResult once the prompt closes.
     */
    public void showDialog(Subscriber subscriber) {
        long later = geNotificationDialogTag().getDate();
        if (NotificationManagerCompat.from(mContext).areNotificationsEnabled()
                || new Date().getTime() - later < REMIND_AGAIN_AFTER
                || !(mContext instanceof Activity)) {
            if (subscriber != null) {
                subscriber.onNext(null);
            }
            return;
        }
        ((Activity) mContext).startActivityForResult(new Intent(mContext, CheckNotificationDialogActivity.class),
                NOTIFICATION_DIALOG_REQUEST_CODE);
    }

    public static NotificationDialogTag geNotificationDialogTag() {
        NotificationDialogTag tag = GsonUtil.jsonToBean(CommonShared.getInstance().getNotificationState(), NotificationDialogTag.class);
        if (tag == null) {
            tag = new NotificationDialogTag();
        }
        return tag;
    }

    /**
     * date: when the user answered "以后再说" (0: never).
     */
    public static class NotificationDialogTag implements Serializable {
        long date;

        public long getDate() {
            return date;
        }

        public void setDate(long date) {
            this.date = date;
        }
    }
}
