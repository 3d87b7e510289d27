package com.veldevia.lib.third.inter;

import android.content.Context;

import org.json.JSONObject;

/**
 * The debug flag in init is an int, whereas IBugly, IHotfix and IUmeng take a boolean.
 */
public interface ISensorsData {

    /**
     * 初始化
     *
     * @param application 上下文
     * @param appId       平台id
     * @param serverUrl   服务地址名
     * @param debug       是否使用debug
     */
    void init(Context application, String appId, String serverUrl, int debug);

    /**
     * 统计APP安装信息
     *
     * @param jsonObject 需要上传服务器的数据  android_id，mac地址和渠道号
     */
    void trackInstallation(JSONObject jsonObject);

    /**
     * 设置用户项信息（用户第一次产生行为的属性）
     *
     * @param jsonObject 用户项信息
     */
    void profileSetOnce(JSONObject jsonObject);

    /**
     * 用户注册
     *
     * @param loginId 登录用用户名
     */
    void login(String loginId);

    /**
     * 用户退出
     */
    void logout();

    /**
     * 设置用户项信息
     * @param jsonObject 用户项信息
     */
    void profileSet(JSONObject jsonObject);

    void track(String eventName);

    /**
     * Attaches properties to the event; the one-argument form sends only the name.
     */
    void track(String eventName, JSONObject properties);

    /**
     * Timer calls are keyed by event name; use the same string to begin and end one timer.
     */
    void trackTimer(String event);

    void trackTimerEnd(String event, JSONObject propertie);

    void trackTimerEnd(String event);
    
    void trackTimerBegin(String event);
}
