/*
 * Exposes to JavaScript, under the name Source, reads and writes of app-wide data: the category
 * JSON kept in CommonShared, the A/B test set, and user and feedback calls handed to
 * PluginsManager plugins. setAllCategory stores the raw JSON string under category_key.
 * getAllCategory, getAllDocumentType and getAllDocumentSort later parse that string, and each
 * returns one of its arrays as JSON text. Getters report through a Promise and reject on failure,
 * while most calls without a promise catch and log or ignore their exceptions.
 */
package com.veldevia.lib.react.module

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.microsoft.codepush.react.CodePushUtils
import com.veldevia.lib.abtest.ABTest
import com.veldevia.lib.abtest.bean.ABTestBean
import com.veldevia.lib.base.shared.CommonShared
import com.veldevia.lib.base.utils.H5Url
import com.veldevia.lib.third.inter.PluginsManager
import com.veldevia.lib.util.GsonUtil

import org.json.JSONObject

class MySourceModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    @ReactMethod
    fun getAllCategory(promise: Promise) {
        // Rejects when the stored text does not parse as an object or has no tags array. For
        // example, {"tags":[1,2]} resolves the string "[1,2]".
        try {
            promise.resolve(
                JSONObject(CommonShared.getInstance().getStringByKey("category_key"))
                    .getJSONArray("tags").toString()
            )
        } catch (e: Exception) {
            e.printStackTrace()
            promise.reject(e)
        }
    }

    @ReactMethod
    fun getAllDocumentType(promise: Promise) {
        try {
            // Reads the same stored object as getAllCategory, returning its document_types array.
            promise.resolve(
                JSONObject(CommonShared.getInstance().getStringByKey("category_key"))
                    .getJSONArray("document_types").toString()
            )
        } catch (e: Exception) {
            e.printStackTrace()
            promise.reject(e)
        }
    }

    @ReactMethod
    fun getAllDocumentSort(promise: Promise) {
        try {
            // Reads the same stored object as getAllCategory, returning its order_types array.
            promise.resolve(
                JSONObject(CommonShared.getInstance().getStringByKey("category_key"))
                    .getJSONArray("order_types").toString()
            )
        } catch (e: Exception) {
            e.printStackTrace()
            promise.reject(e)
        }
    }

    @ReactMethod
    fun setAllCategory(category: String) {
        // Stored without validation, so a malformed string surfaces later as rejections from the
        // three getters.
        CommonShared.getInstance().setStringByKey("category_key", category)
    }

    @ReactMethod
    fun getABTest(promise: Promise) {
        try {
            // Serializes the valid tests held by ABTest into a JSON string.
            promise.resolve(GsonUtil.ObjectToJson(ABTest.getInstance().validTest))
        } catch (e: Exception) {
            promise.reject("", "")
            e.printStackTrace()
        }
    }

    @ReactMethod
    fun setABTest(testList: ReadableArray) {
        try {
            // The array is turned into JSON text and parsed into ABTestBean objects. A parse
            // failure is logged, and setABTestSource is then never called.
            ABTest.getInstance().setABTestSource(
                GsonUtil.jsonToList(
                    CodePushUtils.convertReadableToJsonArray(testList).toString(),
                    ABTestBean::class.java
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @ReactMethod
    fun saveUserInfo(userInfo: String) {
        PluginsManager.getUser().saveUser(userInfo)
    }


    @ReactMethod
    fun loginSuccess(userInfo: String) {

        // Cookie setup for H5Url.H5SCHEMA runs first, and any failure there is ignored, so
        // startHome still runs.
        try {
            if (PluginsManager.getVeldevia() != null) {
                PluginsManager.getVeldevia().setCookie(H5Url.H5SCHEMA)
            }
        } catch (e: Exception) {
        }

        try {
            PluginsManager.getUser().startHome(currentActivity, userInfo)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @ReactMethod
    fun getUserInfo(promise: Promise) {
        try {
            promise.resolve(PluginsManager.getUser().userInfo)
        } catch (e: Exception) {
            e.printStackTrace()
            promise.reject(e)
        }
    }


    @ReactMethod
    fun getFeedBackNumber() {
        try {
            // Nothing is returned to JavaScript, and any exception is ignored.
            PluginsManager.getFeedBack().getFeedBakUnreadCount(currentActivity)
        } catch (e: Exception) {
        }
    }

    /**
     * JavaScript reaches these methods as NativeModules.Source.
     */
    override fun getName(): String = "Source"
}
