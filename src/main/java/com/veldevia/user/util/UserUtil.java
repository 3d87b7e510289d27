package com.veldevia.user.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.veldevia.dao.user.UserBean;

import java.util.List;

public class UserUtil {

    public static void startHomeActivity(Context context) {
        // Passes a null userBean, so the home intent carries a null userBean extra.
        startHomeActivity(context, null);
    }

    public static void startHomeActivity(Context context, UserBean userBean) {
        Class<?> mainClass = getImpl("com.veldevia.app.ui.home.MainActivity");
        boolean exist = isExsitMianActivity(context, mainClass);
        // When home is already running, no intent is sent and userBean is not delivered.
        if (exist) return;
        Bundle bundle = new Bundle();
        bundle.putSerializable("userBean", userBean);
        UserUtil.startActivityByAction(context, "com.veldevia.activity_intent.home", bundle);
    }

    public static boolean isExsitMianActivity(Context context, Class<?> clazz) {
        boolean isExist = false;
        Intent intent = new Intent(context, clazz);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        if (null != componentName) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the first ten returned tasks are checked, and only by their base activity, so
            // MainActivity sitting above another base activity is not found.
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10);
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                if (taskInfo.baseActivity.equals(componentName)) {
                    isExist = true;
                    break;
                }
            }
        }
        return isExist;
    }

    /**
     * Returns null after printing the stack trace when the class cannot be loaded.
     */
    private static Class<?> getImpl(String className) {
        Class<?> clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clazz;
    }

    public static void startTestActivity(Context context) {
        startActivityByAction(context, "com.veldevia.activity_intent.test");
    }

    public static void startActivityByAction(Context context, String action) {
        startActivityByAction(context, action, null);
    }

    public static void startActivityByAction(Context context, String action, Bundle bundle) {
        Intent intent = new Intent();
        intent.setAction(action);
        // REORDER_TO_FRONT brings an existing instance of the resolved activity forward instead of
        // stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    public static void startWebActivity(Context context, String url) {
        // A null or empty url starts nothing; otherwise the url is appended unchanged after url=
        // and the system picks the activity for the VIEW intent.
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse("tengyue://web?url=" + url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }
    }
}
