/*
 * Page start and end calls are keyed by a class simple name, onPause and onResume take only a
 * Context, and events carry a name plus an optional string-to-string map.
 */
package com.veldevia.lib.third.inter;

import android.content.Context;

import java.util.Map;

public interface IUmeng {
    /**
     * 初始化
     * @param context
     * @param appKey
     * @param packageName
     */
    void init(Context context, String appKey, String packageName, boolean debug);

    void onPageStart(Context context, String classSimpleName);

    void onPageEnd(Context context, String classSimpleName);

    void onPause(Context context);

    void onResume(Context context);

    void onEvent(Context context, String event);

    void onEventMap(Context context, String event, Map<String, String> map);
}
