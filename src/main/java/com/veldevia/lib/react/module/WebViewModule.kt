/*
 * Passes cookie and user-agent requests from JavaScript to the plugin returned by
 * PluginsManager.getVeldevia(), and never rejects a promise.
 */
package com.veldevia.lib.react.module

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.veldevia.lib.third.inter.PluginsManager

/**
 * Exposed to JavaScript as "WebView"; both methods go through PluginsManager.getVeldevia().
 */
class WebViewModule(reactContext: ReactApplicationContext): ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String {
        return "WebView"
    }

    @ReactMethod
    fun setCookie(data: ReadableMap,promise:Promise) {
        if (PluginsManager.getVeldevia() != null) {
            PluginsManager.getVeldevia().setCookie(data.getString("url"))
        }
        // Resolves outside the null check, so JavaScript is told the call finished whether or not
        // a cookie was set for the "url".
        promise.resolve("")
    }

    @ReactMethod
    fun getUserAgent(promise: Promise) {
        if (PluginsManager.getVeldevia() != null) {
            promise.resolve(
                PluginsManager.getVeldevia().userAgent
            )
        } else {
            // With no plugin, the user agent resolves as an empty string instead of rejecting.
            promise.resolve("")
        }
    }
}
