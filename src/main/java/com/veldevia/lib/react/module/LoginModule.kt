package com.veldevia.lib.react.module

import android.content.Intent
import android.net.Uri
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.microsoft.codepush.react.CodePushUtils

/**
 * rn登录相关的
 */
class LoginModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String {
        return "Login"
    }

    @ReactMethod
    fun startThirdLogin(data: ReadableMap) {
        try {
            val obj = CodePushUtils.convertReadableToJsonObject(data)
            // The whole map is passed as a JSON string under the "data" extra.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("tengyue://thirdloginresult"))
            // setPackage limits resolution of the intent to this app's own package.
            intent.setPackage(currentActivity!!.packageName)
            intent.putExtra("data", obj.toString())
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            currentActivity!!.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @ReactMethod
    fun forceExitAccount(errorText:String){
        try {
            // The message from JS goes in the "errorText" extra for the screen that handles the
            // URI.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("tengyue://exitDialog"))
            intent.putExtra("errorText", errorText)
            currentActivity!!.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @ReactMethod
    fun forceExitAccountWithoutDialog(){
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("tengyue://exitDialog"))
            // This uses the same URI as forceExitAccount but sends type -1 instead of error text.
            intent.putExtra("type", -1)
            currentActivity!!.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
