/*
 * Times an analytics event for a bridged web page. On init it asks the page's getTrack handler for
 * an event and starts a timer under its event_key, and on destroy it ends that timer with the same
 * payload. Whitelisted pages can also end timers themselves through a track handler.
 */
package com.veldevia.lib.web;

import android.text.TextUtils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.SimpleBridgeHandler;
import com.veldevia.lib.analytics.AnalyticsUtil;

import org.json.JSONObject;

public class BaseVeldeviaTrackWebActivity extends BaseVeldeviaWebActivity {
    /**
     * Raw getTrack reply, stored even when its JSON failed to parse; onDestroy ends the timer only
     * when this is non-empty.
     */
    String trackTimerData;

    @Override
    protected void init() {
        super.init();
        ((BridgeWebView) mWebView).callHandler("getTrack", "", data -> {
            try {
                AnalyticsUtil.trackTimerBegin(new JSONObject(data).getString("event_key"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            trackTimerData = data;
        });
    }

    @Override
    protected void onDestroy() {
        if (!TextUtils.isEmpty(trackTimerData)) {
            trackByH5(trackTimerData);
        }
        super.onDestroy();
    }

    @Override
    protected void registerHandler() {
        super.registerHandler();
        ((BridgeWebView) mWebView).registerHandler("track", new SimpleBridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                super.handler(data, function);
                trackByH5(data);
            }
        });
    }

    protected void trackByH5(String data) {
        try {
            JSONObject object = new JSONObject(data);
            // event_data is read as a string and parsed again as a JSON object; a missing key or
            // bad JSON is only logged and no event is sent.
            AnalyticsUtil.trackTimerEnd(object.getString("event_key"), new JSONObject(object.getString("event_data")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
