package com.veldevia.lib.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Debug log. Nothing is written unless DEBUG is on (the "log" setting); the messages of this run
 * are kept in logs for the test screen.
 */
public class LogUtil {

    public static final String TAG = "Veldevia";

    public static boolean DEBUG = false;

    public static List<String> logs = new ArrayList<>();

    public static void d(String msg) {
        if (!DEBUG) {
            return;
        }
        Log.d(TAG, String.valueOf(msg));
        synchronized (logs) {
            logs.add(msg);
        }
    }
}
