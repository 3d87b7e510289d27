/*
 * Forwards analytics calls to the Sensors Data SDK. init must run first, because it stores the
 * shared SDK instance in api and every other method calls through that field. Tracking, timers,
 * profile properties, install attribution and login state each map to one SDK call.
 */
package com.veldevia.third.impl;

import android.content.Context;

import com.veldevia.lib.third.inter.ISensorsData;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class SensorsDataImpl implements ISensorsData {
    /**
     * Null until init runs, so any other method called before init throws NullPointerException.
     */
    SensorsDataAPI api;

    @Override
    public void init(Context context, String prefsName, String serverUrl, int debug) {
        // Maps the integer flag to an SDK debug mode: 0 is off, 1 is debug only and 2 is debug and
        // track; any other value keeps the off default set here.
        SensorsDataAPI.DebugMode debugMode = SensorsDataAPI.DebugMode.DEBUG_OFF;
        switch (debug) {
            case 0:
                debugMode = SensorsDataAPI.DebugMode.DEBUG_OFF;
                break;
            case 1:
                debugMode = SensorsDataAPI.DebugMode.DEBUG_ONLY;
                break;
            case 2:
                debugMode = SensorsDataAPI.DebugMode.DEBUG_AND_TRACK;
                break;
        }
        api = SensorsDataAPI.sharedInstance(context, prefsName, serverUrl, debugMode);
    }

    @Override
    public void track(String event) {
        api.track(event);
    }

    @Override
    public void track(String event, JSONObject properties) {
        api.track(event, properties);
    }

    @Override
    public void trackTimer(String event) {
        api.trackTimer(event);
    }

    @Override
    public void trackTimerBegin(String event) {
        // Timer durations started here are measured in seconds.
        api.trackTimerBegin(event, TimeUnit.SECONDS);
    }

    @Override
    public void trackTimerEnd(String event, JSONObject properties) {
        api.trackTimerEnd(event, properties);
    }

    @Override
    public void trackTimerEnd(String event) {
        api.trackTimerEnd(event);
    }

    @Override
    public void profileSet(JSONObject properties) {
        api.profileSet(properties);
    }

    @Override
    public void profileSetOnce(JSONObject properties) {
        api.profileSetOnce(properties);
    }

    @Override
    public void trackInstallation(JSONObject properties) {
        // Install events are sent under the fixed name $AppInstall with the caller's properties.
        api.trackInstallation("$AppInstall", properties);
    }

    @Override
    public void login(String userId) {
        api.login(userId);
    }

    @Override
    public void logout() {
        api.logout();
    }
}
