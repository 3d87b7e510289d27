package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the Sensors Analytics SDK (the served versions lack this older API): an analytics
 * service is not rebuilt. It builds each event as JSON (with the logged-in id and timed durations)
 * and writes it to the log; nothing is sent.
 */
public class SensorsDataAPI {
    private static final String TAG = "SensorsDataAPI";
    private static SensorsDataAPI instance;

    public enum DebugMode {
        DEBUG_OFF, DEBUG_ONLY, DEBUG_AND_TRACK
    }

    private final String serverUrl;
    private final DebugMode debugMode;
    private final Map<String, long[]> timers = new HashMap<>();
    private String loginId;

    private SensorsDataAPI(String serverUrl, DebugMode debugMode) {
        this.serverUrl = serverUrl;
        this.debugMode = debugMode;
    }

    public static synchronized SensorsDataAPI sharedInstance(Context context, String serverUrl,
            String configureUrl, DebugMode debugMode) {
        if (instance == null) {
            instance = new SensorsDataAPI(serverUrl, debugMode);
        }
        return instance;
    }

    public void track(String event) {
        track(event, null);
    }

    public void track(String event, JSONObject properties) {
        record("track", event, properties);
    }

    public void trackTimer(String event) {
        trackTimerBegin(event, TimeUnit.MILLISECONDS);
    }

    public synchronized void trackTimerBegin(String event, TimeUnit unit) {
        timers.put(event, new long[] {System.currentTimeMillis(), unit.ordinal()});
    }

    public void trackTimerEnd(String event) {
        trackTimerEnd(event, null);
    }

    /** Tracks the event with its time since trackTimerBegin as event_duration, in the unit given there. */
    public void trackTimerEnd(String event, JSONObject properties) {
        long[] timer;
        synchronized (this) {
            timer = timers.remove(event);
        }
        JSONObject copy = copy(properties);
        if (timer != null) {
            long elapsed = System.currentTimeMillis() - timer[0];
            try {
                copy.put("event_duration", TimeUnit.values()[(int) timer[1]].convert(elapsed, TimeUnit.MILLISECONDS));
            } catch (JSONException ignored) {
            }
        }
        record("track", event, copy);
    }

    public void profileSet(JSONObject properties) {
        record("profile_set", null, properties);
    }

    public void profileSetOnce(JSONObject properties) {
        record("profile_set_once", null, properties);
    }

    public void trackInstallation(String event, JSONObject properties) {
        record("track_installation", event, properties);
    }

    /**
     * This stub only stores the id, unlike the SDK, whose login also tracks a $SignUp event that
     * links the anonymous id to this one.
     */
    public synchronized void login(String loginId) {
        this.loginId = loginId;
    }

    public synchronized void logout() {
        loginId = null;
    }

    private void record(String type, String event, JSONObject properties) {
        JSONObject data = new JSONObject();
        try {
            data.put("type", type);
            data.put("event", event);
            // With no login, putting null removes distinct_id from the event in this stub, unlike
            // the SDK, which falls back to an anonymous id it keeps for the device.
            data.put("distinct_id", loginId);
            data.put("time", System.currentTimeMillis());
            data.put("properties", copy(properties));
        } catch (JSONException ignored) {
        }
        Log.i(TAG, debugMode + " " + serverUrl + " " + data);
    }

    private static JSONObject copy(JSONObject properties) {
        try {
            return properties == null ? new JSONObject() : new JSONObject(properties.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
