package com.veldevia.lib.react.module

import android.content.Intent
import android.net.Uri

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.microsoft.codepush.react.CodePushUtils

class PayModule (reactContext: ReactApplicationContext): ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String {
        return "Pay"
    }

    @ReactMethod
    fun startPay(data: ReadableMap) {
        try {
            val dataJsonObj = CodePushUtils.convertReadableToJsonObject(data)
            val mIntent = Intent(Intent.ACTION_VIEW, Uri.parse("tengyue://payResult"))
            // If no activity is attached, the !! throws and the catch below only logs it, so
            // nothing is launched.
            mIntent.setPackage(currentActivity!!.packageName)
            mIntent.putExtra("data", dataJsonObj.toString())
            currentActivity!!.startActivity(mIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
