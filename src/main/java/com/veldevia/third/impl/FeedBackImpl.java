/*
 * Adapts the feedback SDK to IFeedBack: init starts it with the app key and secret, and later
 * calls open or embed its feedback screen, attach extra user info as JSON and query the unread
 * count. The count is not returned but pushed on to the React plugin as an "onNewFeedBack"
 * broadcast.
 */
package com.veldevia.third.impl;

import android.app.Application;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;
import com.veldevia.lib.third.inter.IFeedBack;
import com.veldevia.lib.third.inter.PluginsManager;

import java.util.concurrent.Callable;

import org.json.JSONObject;

public class FeedBackImpl implements IFeedBack {


    @Override public void init(Application application, String appkey, String appSecret) {
        // Initialisation failures are printed and swallowed, so app startup continues without
        // feedback.
        try {
            FeedbackAPI.init(application, appkey, appSecret);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public void clearFeedBackFragment() {
        FeedbackAPI.cleanFeedbackFragment();
    }

    @Override public Fragment getFeedBackFragment() {
        return FeedbackAPI.getFeedbackFragment();
    }

    @Override public void openFeedBackActivity() {
        FeedbackAPI.openFeedbackActivity();
    }

    @Override public void setUserProfile(JSONObject jsonObject) {
        FeedbackAPI.setAppExtInfo(jsonObject);
    }

    @Override public void setFeedbackFragment(Callable callback) {
        // The SDK takes two callables; the caller's goes first and this no-op, which returns null,
        // fills the second slot.
        Callable emptyCallback = new Callable() {
            @Override public Object call() throws Exception {
                return null;
            }
        };
        FeedbackAPI.setFeedbackFragment(callback, emptyCallback);
    }

    @Override public void getFeedBakUnreadCount(final Context context) {

        IUnreadCountCallback callback = new IUnreadCountCallback() {
            @Override
            public void onSuccess(int count) { // 获取反馈未读数成功，返回未读的反馈数量
                try {
                    // Runs later in the SDK callback; React plugin failures are printed, not
                    // thrown, and onError ignores the code, so callers get no signal when the
                    // count cannot be delivered.
                    PluginsManager.getReact()
                            .sendBroadCast(context, "onNewFeedBack", count);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override public void onError(int code, String msg) {
            }
        };
        FeedbackAPI.getFeedbackUnreadCount(callback);
    }
}
