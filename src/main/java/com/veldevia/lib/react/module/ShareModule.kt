package com.veldevia.lib.react.module

import android.content.Intent
import android.net.Uri

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.microsoft.codepush.react.CodePushUtils
import com.veldevia.lib.third.inter.PluginsManager
import com.veldevia.lib.util.CopyUtil

class ShareModule (reactContext: ReactApplicationContext): ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String {
        return "Share"
    }

    @ReactMethod
    fun copyWxAndOpen(data: ReadableMap) {
        val result: Boolean = CopyUtil.copyText(currentActivity, data.getString("wx"))
        // A failed copy skips opening the client entirely.
        if (result) {
            if (PluginsManager.getShare() != null) {
                PluginsManager.getShare().openWXClient(currentActivity)
            }
        }
    }

    @ReactMethod
    fun openSharePanel(data: ReadableMap) {
        try {
            val dataJsonObj = CodePushUtils.convertReadableToJsonObject(data)
            val mIntent = Intent(Intent.ACTION_VIEW, Uri.parse("tengyue://thirdshareresult"))
            mIntent.setPackage(currentActivity!!.packageName)
            mIntent.putExtra("data", dataJsonObj.toString())
            // Assigning flags replaces any flags already on the intent instead of adding to them.
            mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            currentActivity!!.startActivity(mIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @ReactMethod
    fun openShareWithoutPanel(data: ReadableMap) {
        try {
            val dataJsonObj = CodePushUtils.convertReadableToJsonObject(data)
            val mIntent = Intent(Intent.ACTION_VIEW, Uri.parse("tengyue://thirdshareresult"))
            // A missing current activity makes the !! throw, and the catch only logs it, so no
            // screen opens.
            mIntent.setPackage(currentActivity!!.packageName)
            mIntent.putExtra("data", dataJsonObj.toString())
            mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            currentActivity!!.startActivity(mIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
