package com.veldevia.lib.third.inter;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;

/**
 * init takes the Application and an app key; the other calls take the current Activity.
 */
public interface IBugTags {
    
    /**
     * 初始化
     * @param context 上下文
     * @param bugTagAppKey 应用信息
     */
    void init(Application context, String bugTagAppKey);

    /**
     * 页面开始
     * @param activity 上下文
     */
    void onResume(Activity activity);

    /**
     * 页面结束
     * @param activity 上下文
     */
    void onPause(Activity activity);

    /**
     * 默认带的方法
     * @param activity
     * @param ev
     */
    void dispatchTouchEvent(Activity activity, MotionEvent ev);
}
