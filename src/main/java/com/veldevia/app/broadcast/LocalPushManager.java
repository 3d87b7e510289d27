/*
 * Schedules one-shot local reminder broadcasts through AlarmManager, each one named by an action
 * string. addAlarmAll runs the registration, sign-in and last-start checks in that order. Each
 * check compares the current time with a timestamp from the logged-in user or from CommonShared.
 * When a threshold is passed and the matching CommonShared flag is not set, it calls setAlarmTime
 * with the current time, so the alarm is due at once. This class reads those flags but does not
 * set them; only addLoginAlarm writes its own timestamp.
 */
package com.veldevia.app.broadcast;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.veldevia.base.application.BaseApplication;
import com.veldevia.dao.user.UserBean;
import com.veldevia.lib.base.shared.CommonShared;
import com.veldevia.user.dao.UserDaoHelper;

/**
 * 类描述：本地推送Manager
 */
public class LocalPushManager {

    private static class instanceHolder {
        private static LocalPushManager instance = new LocalPushManager();
    }

    /**
     * Reading the holder here creates the instance as soon as LocalPushManager is initialised, not
     * on the first getInstance call.
     */
    private static LocalPushManager instance = instanceHolder.instance;

    public static LocalPushManager getInstance() {
        return instance;
    }

    public void addAlarmAll() {
        addRegisterAlarm();
        addSignAlarm();
        addLoginAlarm();
    }

    public void setAlarmTime(Context context, long triggerAtTime, String intentName) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(intentName);
        alarmIntent.setPackage(context.getPackageName());
        // Request code and flags are both 0, and the intent differs only by action. Scheduling the
        // same action again replaces its pending alarm rather than adding a second one.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
        // On API 23 and up the alarm fires even in idle mode; API 19–22 uses an exact alarm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtTime, sender);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                am.setExact(AlarmManager.RTC_WAKEUP, triggerAtTime, sender);
            } else {
                am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), triggerAtTime - System.currentTimeMillis(), sender);
            }
        }
    }

    void addRegisterAlarm() {
        UserBean userBean = UserDaoHelper.getInstance().getLoginUser();
        long currentTime = System.currentTimeMillis();
        long createTime = 0;
        if (userBean != null) {
            // create_ts is in seconds; the 1000L factor gives milliseconds as a long.
            createTime = userBean.getCreate_ts() * 1000L;
        }
        // The registration alarm is only scheduled within 24 hours after account creation. With no
        // logged-in user, createTime is 0 and the window is the first day of the epoch, so it
        // never matches.
        if (!CommonShared.getInstance().getBooleanByKey("com.veldevia.app.broadcast.register") && currentTime > createTime && currentTime < createTime + getOneDayTime()) {
            setAlarmTime(BaseApplication.mContext, currentTime, "com.veldevia.app.broadcast.register");
        }
        // The two-day alarm depends only on its flag, not on the creation time.
        if (!CommonShared.getInstance().getBooleanByKey("com.veldevia.app.broadcast.register.two.day")) {
            setAlarmTime(BaseApplication.mContext, currentTime, "com.veldevia.app.broadcast.register.two.day");
        }
    }

    void addSignAlarm() {
        long currentTime = System.currentTimeMillis();
        Long signLastTime = CommonShared.getInstance().getLongByKey("sign_last");
        // A stored value below 1 means no sign-in time is recorded, so nothing is scheduled.
        if (signLastTime < 1) {
            return;
        }
        // The largest gap is checked first and each branch returns, so at most one sign alarm is
        // set. With 10 days since the last sign-in, the 20-day test fails and the 7-day alarm is
        // set. If the 7-day flag is already set, the 3-day alarm is skipped too.
        if (currentTime - signLastTime > getOneDayTime() * 20) {
            if (CommonShared.getInstance().getBooleanByKey("com.veldevia.app.broadcast.sign.twenty.day")) {
                return;
            }
            setAlarmTime(BaseApplication.mContext, currentTime, "com.veldevia.app.broadcast.sign.twenty.day");
            return;
        }
        if (currentTime - signLastTime > getOneDayTime() * 7) {
            if (CommonShared.getInstance().getBooleanByKey("com.veldevia.app.broadcast.sign.seven.day")) {
                return;
            }
            setAlarmTime(BaseApplication.mContext, currentTime, "com.veldevia.app.broadcast.sign.seven.day");
            return;
        }
        if (currentTime - signLastTime > getOneDayTime() * 3) {
            if (CommonShared.getInstance().getBooleanByKey("com.veldevia.app.broadcast.sign.three.day")) {
                return;
            }
            setAlarmTime(BaseApplication.mContext, currentTime, "com.veldevia.app.broadcast.sign.three.day");
        }
    }

    void addLoginAlarm() {
        Long lastTwoTime = CommonShared.getInstance().getLongByKey("com.veldevia.app.broadcast.last.start.eight");
        long currentTime = System.currentTimeMillis();
        // The current start is stored before the comparison, so the next call measures the gap
        // from this start.
        CommonShared.getInstance().setLongByKey("com.veldevia.app.broadcast.last.start.eight", currentTime);
        if (lastTwoTime < 1) {
            return;
        }
        // With the last start 16 days ago, the 30-day test fails and the fifteen-day alarm is set.
        // A gap of 8 days or less schedules nothing.
        if (currentTime - lastTwoTime > getOneDayTime() * 30) {
            setAlarmTime(BaseApplication.mContext, currentTime, "com.veldevia.app.broadcast.last.start.thirty");
        } else if (currentTime - lastTwoTime > getOneDayTime() * 15) {
            setAlarmTime(BaseApplication.mContext, currentTime, "com.veldevia.app.broadcast.last.start.fifteen");
        } else if (currentTime - lastTwoTime > getOneDayTime() * 8) {
            // The eight-day alarm uses the same string that holds the last-start timestamp.
            setAlarmTime(BaseApplication.mContext, currentTime, "com.veldevia.app.broadcast.last.start.eight");
        }
    }

    private long getOneDayTime() {
        // 86,400,000 ms.
        return 24 * 60 * 60 * 1000L;
    }

}
