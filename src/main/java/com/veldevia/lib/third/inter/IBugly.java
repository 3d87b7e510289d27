package com.veldevia.lib.third.inter;

import android.content.Context;

public interface IBugly {

    /**
     * 初始化
     * @param app           上下文
     * @param devMode       debug 模式
     * @param dBugSign      标识，版本号+设备+渠道号
     * @param mAppVersion   版本号
     * @param mApplication  application
     * @param debug         是否使用debug版本
     */
    void init(Context app, String devMode, String dBugSign, String mAppVersion, String mApplication, boolean debug);

    /**
     * Two overloads: one reports a caught Throwable, the other only a message string.
     */
    void postCatchException(Throwable throwable);

    void postCatchException(String message);

    boolean needRestart();
}
