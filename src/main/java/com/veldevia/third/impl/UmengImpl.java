/*
 * Passes app lifecycle, page and event tracking straight to Umeng's MobclickAgent after init
 * starts the agent with an app key and channel. Each method makes one agent call.
 */
package com.veldevia.third.impl;

import android.content.Context;

import com.veldevia.lib.third.inter.IUmeng;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class UmengImpl implements IUmeng {
    @Override
    public void init(Context context, String appKey, String channel, boolean isReportCrash) {
        MobclickAgent.UMAnalyticsConfig config = new MobclickAgent.UMAnalyticsConfig(context, appKey, channel);
        MobclickAgent.startWithConfigure(config);
        // The isReportCrash flag is passed as the debug-mode switch, and only after the agent has
        // been started.
        MobclickAgent.setDebugMode(isReportCrash);
    }

    @Override
    public void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    @Override
    public void onPageStart(Context context, String pageTag) {
        // The context is unused, because pages are identified only by pageTag.
        MobclickAgent.onPageStart(pageTag);
    }

    @Override
    public void onPageEnd(Context context, String pageTag) {
        MobclickAgent.onPageEnd(pageTag);
    }

    @Override
    public void onEvent(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }

    @Override
    public void onEventMap(Context context, String event, Map<String, String> map) {
        // The map's entries are sent as string attributes of the event.
        MobclickAgent.onEvent(context, event, map);
    }
}
