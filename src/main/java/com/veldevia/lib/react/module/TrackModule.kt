/*
 * Forwards analytics events from JavaScript to AnalyticsUtil. track sends the "key" plus an
 * optional "data" object, and trackTimer starts a timer for a key.
 */
package com.veldevia.lib.react.module

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.microsoft.codepush.react.CodePushUtils
import com.veldevia.lib.analytics.AnalyticsUtil

import org.json.JSONException

class TrackModule(reactContext: ReactApplicationContext): ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return "Track"
    }

    @ReactMethod
    fun track(trackData:ReadableMap) {
        try {
            val dataJsonObj = CodePushUtils.convertReadableToJsonObject(trackData)
            // Only the presence of "data" is checked. If it is present but not a JSON object,
            // getJSONObject throws JSONException and the event is dropped after logging.
            if (dataJsonObj.has("data")) {
                AnalyticsUtil.track(trackData.getString("key"), dataJsonObj.getJSONObject("data"))
            } else {
                AnalyticsUtil.track(trackData.getString("key"))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    @ReactMethod
    fun trackTimer(trackData: ReadableMap) {
        try {
            AnalyticsUtil.trackTimerBegin(trackData.getString("key"))
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
