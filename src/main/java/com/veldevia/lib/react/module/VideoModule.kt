/*
 * Exposes video download operations to JavaScript as the "Video" module, forwarding every call to
 * the object returned by PluginsManager.getPoly(). Each method first checks that object for null.
 * When it is null, methods without a promise do nothing and promise-based methods reject. Inputs
 * arrive either through CodePushUtils JSON conversion read with opt* defaults, or straight from
 * the ReadableMap. Results resolve as GsonUtil.ObjectToJson output, as strings built by
 * concatenation, or as the plugin's raw return value.
 */
package com.veldevia.lib.react.module

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.microsoft.codepush.react.CodePushUtils
import com.veldevia.lib.third.inter.PluginsManager
import com.veldevia.lib.util.GsonUtil

class VideoModule(reactContext: ReactApplicationContext): ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return "Video"
    }

    @ReactMethod
    fun startDownloadByVid(params: ReadableMap) {
        if (PluginsManager.getPoly() != null) {
            // Converting to JSON lets missing keys fall back to org.json defaults. A map without
            // "index" or "position" passes 0, one without "vip" passes false, and a missing string
            // field passes an empty string.
            val dataJsonObj = CodePushUtils.convertReadableToJsonObject(params)
            PluginsManager.getPoly().startDownloadByVid(
                dataJsonObj.optString("vid"),
                dataJsonObj.optString("title"),
                dataJsonObj.optInt("index"),
                dataJsonObj.optString("userId"),
                dataJsonObj.optString("groupId"),
                dataJsonObj.optString("groupTitle"),
                dataJsonObj.optString("groupCover"),
                dataJsonObj.optInt("position"),
                dataJsonObj.optBoolean("vip")
            )
        }
    }

    @ReactMethod
    fun addToDownloadDatabase(params: ReadableMap) {
        if (PluginsManager.getPoly() != null) {
            val dataJsonObj = CodePushUtils.convertReadableToJsonObject(params)
            // Takes the same fields and defaults as startDownloadByVid, except "position".
            PluginsManager.getPoly().addToDownloadDatabase(
                dataJsonObj.optString("vid"),
                dataJsonObj.optString("title"),
                dataJsonObj.optInt("index"),
                dataJsonObj.optString("userId"),
                dataJsonObj.optString("groupId"),
                dataJsonObj.optString("groupTitle"),
                dataJsonObj.optString("groupCover"),
                dataJsonObj.optBoolean("vip")
            )
        }
    }

    @ReactMethod
    fun getAllGroup(params:ReadableMap, promise: Promise) {
        if (PluginsManager.getPoly() != null) {
            // The plugin's group list goes through GsonUtil.ObjectToJson, and that result is
            // resolved. With no plugin, the promise rejects with an empty code and message.
            promise.resolve(GsonUtil.ObjectToJson(PluginsManager.getPoly().getAllGroup(params.getString("userId"))))
        } else {
            promise.reject("", "")
        }
    }

    @ReactMethod
    fun getAllUnDownloaded(params: ReadableMap, promise: Promise) {
        if (PluginsManager.getPoly() != null) {
            promise.resolve(
                GsonUtil.ObjectToJson(PluginsManager.getPoly().getAllUnDownloaded(params.getString("userId")))
            )
        } else {
            promise.reject("", "")
        }
    }

    @ReactMethod
    fun getLastUnDownload(params: ReadableMap,promise: Promise) {
        if (PluginsManager.getPoly() != null) {
            promise.resolve(
                GsonUtil.ObjectToJson(PluginsManager.getPoly().getLastUnDownload(params.getString("userId")))
            )
        } else {
            promise.reject("", "")
        }
    }

    @ReactMethod
    fun getDownloadingVideo(params: ReadableMap,promise: Promise) {
        if (PluginsManager.getPoly() != null) {
            val videoInfo = PluginsManager.getPoly().getDownloadingVideo(params.getString("userId"))
            // A null from the plugin rejects rather than resolving. JavaScript therefore sees the
            // same rejection whether the plugin is missing or no download record came back.
            if (videoInfo != null) {
                promise.resolve(GsonUtil.ObjectToJson(videoInfo))
            } else {
                promise.reject("", "")
            }
        } else {
            promise.reject("", "")
        }
    }

    @ReactMethod
    fun stopDownloadByVid(params: ReadableMap) {
        if (PluginsManager.getPoly() != null) {
            // "vid" and "destroy" are read straight from the ReadableMap, without the opt*
            // defaults used by the download-start methods.
            PluginsManager.getPoly().stopDownloadByVid(params.getString("vid"),params.getBoolean("destroy"))
        }
    }

    @ReactMethod
    fun clearDownloadByVid(params: ReadableMap) {
        if (PluginsManager.getPoly() != null) {
            PluginsManager.getPoly().clearDownloadByVid(params.getString("vid"))
        }
    }

    /**
     * Takes no userId, unlike startAllDownLoad below.
     */
    @ReactMethod
    fun stopAllDownLoad() {
        if (PluginsManager.getPoly() != null) {
            PluginsManager.getPoly().stopAllDownLoad()
        }
    }

    @ReactMethod
    fun startAllDownLoad(params:ReadableMap) {
        if (PluginsManager.getPoly() != null) {
            PluginsManager.getPoly().startAllDownLoad(params.getString("userId"))
        }
    }

    @ReactMethod
    fun getAvailSpace(promise: Promise) {
        if (PluginsManager.getPoly() != null) {
            // Concatenating with an empty string turns the plugin's value into text. A result of
            // 1024 resolves as the string "1024" rather than a number.
            promise.resolve("" + PluginsManager.getPoly().getAvailSpace())
        } else {
            promise.reject("", "")
        }
    }

    @ReactMethod
    fun getAllVideoFileSize(params: ReadableMap, promise: Promise) {
        if (PluginsManager.getPoly() != null) {
            // Applies the same string conversion as getAvailSpace to the value returned for the
            // given userId.
            promise.resolve("" + PluginsManager.getPoly().getAllVideoFileSize(params.getString("userId")))
        } else {
            promise.reject("", "")
        }
    }

    @ReactMethod
    fun getAllVideoByGroup(params: ReadableMap, promise:Promise) {
        if (PluginsManager.getPoly() != null) {
            // When "hasUnDownload" is absent, optBoolean passes false.
            val dataJsonObj = CodePushUtils.convertReadableToJsonObject(params)
            promise.resolve(
                GsonUtil.ObjectToJson(
                    PluginsManager.getPoly().getAllVideoByGroup(
                        dataJsonObj.optString("groupId"),
                        dataJsonObj.optString("userId"),
                        dataJsonObj.optBoolean("hasUnDownload")
                    )
                )
            )
        } else {
            promise.reject("", "")
        }
    }

    @ReactMethod
    fun deleteDownload(params: ReadableMap) {
        if (PluginsManager.getPoly() != null) {
            // Takes vid and then userId. deleteGroupDownload below takes groupId and then userId
            // in the same order.
            PluginsManager.getPoly().deleteDownload(params.getString("vid"),params.getString("userId"))
        }
    }

    @ReactMethod
    fun deleteGroupDownload(params: ReadableMap) {
        if (PluginsManager.getPoly() != null) {
            PluginsManager.getPoly().deleteGroupDownload( params.getString("groupId"),params.getString("userId"))
        }
    }

    @ReactMethod
    fun deleteAllUnDownload(params: ReadableMap) {
        if (PluginsManager.getPoly() != null) {
            PluginsManager.getPoly().deleteAllUnDownload(params.getString("userId"))
        }
    }

    @ReactMethod
    fun isDownloadStart(promise: Promise) {
        if (PluginsManager.getPoly() != null) {
            // Resolves the plugin's value as returned, without JSON or string conversion.
            promise.resolve(PluginsManager.getPoly().isDownloadStart())
        } else {
            promise.reject("", "")
        }
    }

    @ReactMethod
    fun isWaitingDownload(params: ReadableMap, promise: Promise) {
        if (PluginsManager.getPoly() != null) {
            promise.resolve(PluginsManager.getPoly().isWaitingDownload(params.getString("vid")))
        } else {
            promise.reject("", "")
        }
    }

    @ReactMethod
    fun checkAvailSpace(params: ReadableMap, promise: Promise) {
        if (PluginsManager.getPoly() != null) {
            // Unlike getAvailSpace, this takes a vid and resolves the plugin's value unconverted.
            promise.resolve(PluginsManager.getPoly().checkAvailSpace(params.getString("vid")))
        } else {
            promise.reject("", "")
        }
    }

    @ReactMethod
    fun getDownloadVideoInfo(params: ReadableMap, promise: Promise) {
        if (PluginsManager.getPoly() != null) {
            val videoInfo = PluginsManager.getPoly().getDownloadVideoInfo(params.getString("vid"), params.getString("userId"))
            // As in getDownloadingVideo, a missing record and a missing plugin both reject the
            // same way.
            if (videoInfo != null) {
                promise.resolve(GsonUtil.ObjectToJson(videoInfo))
            } else {
                promise.reject("", "")
            }
        } else {
            promise.reject("", "")
        }
    }
}
