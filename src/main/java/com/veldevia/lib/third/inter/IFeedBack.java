/*
 * Contract for a feedback module: init takes the app credentials, then callers can set the user
 * profile from JSON, supply a custom fragment through a Callable, fetch or clear that fragment,
 * open the page or query unread counts. getFeedBakUnreadCount returns void, so it gives no count
 * directly.
 */
package com.veldevia.lib.third.inter;

import android.app.Application;
import android.content.Context;
import android.support.v4.app.Fragment;

import java.util.concurrent.Callable;

import org.json.JSONObject;

public interface IFeedBack {

    /**
     * 初始化
     * @param application
     * @param appKey
     * @param appSecrect
     */
    void init(Application application, String appKey, String appSecrect);

    /**
     * 设置用户信息
     */
    void setUserProfile(JSONObject jsonObject);

    /**
     * 设置自定义UI
     * @param call
     */
    void setFeedbackFragment(Callable call);

    /**
     * 获取Fragment
     * @return
     */
    Fragment getFeedBackFragment();

    /**
     * 清除Fragment
     */
    void clearFeedBackFragment();

    /**
     * 开启FeedBack页面
     */
    void openFeedBackActivity();

    /**
     * 获取未读条数
     */
    void getFeedBakUnreadCount(Context context);
}
