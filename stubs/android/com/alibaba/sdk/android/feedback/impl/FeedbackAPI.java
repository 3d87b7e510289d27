package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

import org.json.JSONObject;

import java.util.concurrent.Callable;

/**
 * Stand-in for the Baichuan feedback SDK (not on Maven Central): the hosted feedback service and
 * its screens are not rebuilt. It keeps what it is given; with no service no reply is ever
 * received, so the unread count is 0 and there is no feedback screen to open.
 */
public final class FeedbackAPI {
    private static final String TAG = "FeedbackAPI";
    private static Application application;
    private static JSONObject appExtInfo;

    private FeedbackAPI() {
    }

    public static void init(Application app, String appKey, String appSecret) {
        application = app;
    }

    public static void setAppExtInfo(JSONObject info) {
        appExtInfo = info;
    }

    public static void setFeedbackFragment(Callable<?> openCallback, Callable<?> closeCallback) {
    }

    public static Fragment getFeedbackFragment() {
        return null;
    }

    public static void cleanFeedbackFragment() {
    }

    public static void openFeedbackActivity() {
        Log.i(TAG, "no feedback service here (initialised: " + (application != null) + ")");
    }

    public static void getFeedbackUnreadCount(IUnreadCountCallback callback) {
        callback.onSuccess(0);
    }
}
