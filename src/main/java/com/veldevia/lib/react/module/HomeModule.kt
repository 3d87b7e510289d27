/*
 * Exposes the "Home" module to JS. Each call turns its argument into an event object and posts it
 * on the default EventBus for native subscribers. Nothing is returned to JS.
 */
package com.veldevia.lib.react.module

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.microsoft.codepush.react.CodePushUtils
import com.veldevia.lib.base.eventbus.HomeLivingDialogBean
import com.veldevia.lib.base.eventbus.HomeSpecialBean
import com.veldevia.lib.base.eventbus.HomeTabClick
import com.veldevia.lib.util.GsonUtil
import org.greenrobot.eventbus.EventBus

class HomeModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String {
        return "Home"
    }

    @ReactMethod
    fun onHomeTabClick(page: Int) {
        // The JS page number is passed as-is as the tab index.
        EventBus.getDefault().post(HomeTabClick(index = page))
    }

    @ReactMethod
    fun showLivingDialog(obj:ReadableMap){
        // The map is converted to a JSONObject, serialized, and then parsed by Gson into the bean
        // class.
        EventBus.getDefault().post(
            GsonUtil.jsonToBean(
                CodePushUtils.convertReadableToJsonObject(obj).toString(),
                HomeLivingDialogBean::class.java
            )
        )
    }

    @ReactMethod
    fun showpRroductPromo(info:ReadableMap){
        // Uses the same map-to-JSON-to-bean path as showLivingDialog, but posts a HomeSpecialBean.
        EventBus.getDefault().post(
            GsonUtil.jsonToBean(
                CodePushUtils.convertReadableToJsonObject(info).toString(),
                HomeSpecialBean::class.java
            )
        )
    }
}
