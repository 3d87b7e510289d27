/*
 * Exposes to JavaScript, under the module name Native, calls that act on the current React Native
 * host activity: finishing it with a result, toasts, loading and choice dialogs, status-bar and
 * swipe-back settings, hiding the init progress view, scroll broadcasts and error reports. Several
 * methods post their work to the main looper, so that view and window changes run on the UI thread
 * rather than on the bridge thread that calls them. The only shared state is the set of loading
 * dialogs. loading stores each dialog in progressMap under a fresh id and returns that id, and
 * dismissLoading with the same id closes and drops the dialog. Results go back through the Promise
 * that a method receives.
 */
package com.veldevia.lib.react.module

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.WindowManager

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.microsoft.codepush.react.CodePushUtils
import com.veldevia.base.util.ModelUtil
import com.veldevia.base.util.ToastUtil
import com.veldevia.lib.base.utils.DialogUtil
import com.veldevia.lib.base.widget.CustomDialog
import com.veldevia.lib.react.BaseReactActivity
import com.veldevia.lib.react.R
import com.veldevia.lib.third.inter.PluginsManager
import com.veldevia.lib.util.ProgressDialogUtil
import com.veldevia.lib.util.Utils

import me.imid.swipebacklayout.lib.app.SwipeBackActivity

import org.json.JSONObject

class MyNativeModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    /**
     * Open loading dialogs, keyed by the id handed to JavaScript. loading adds the entries, and
     * only dismissLoading removes them.
     */
    val progressMap = HashMap<Int, ProgressDialog>()

    private var nextProgressId = 0

    @ReactMethod
    fun finish(result: String?) {
        // Returns early when Utils.isFastDoubleClick reports a rapid repeat, so a double tap does
        // not run finish twice.
        if (Utils.isFastDoubleClick()) {
            return
        }

        Handler(Looper.getMainLooper()).post {
            if (currentActivity != null) {
                // With a non-empty result, each top-level key of the JSON object becomes a string
                // extra and the activity returns RESULT_OK. For example, {"id":7} yields the extra
                // id="7". A null or empty result finishes the activity without setting a result.
                if (!TextUtils.isEmpty(result)) {
                    val jsonObject = JSONObject(result)
                    val intent = Intent()
                    jsonObject.keys().forEach {
                        intent.putExtra(it, jsonObject.getString(it))
                    }
                    currentActivity?.setResult(Activity.RESULT_OK, intent)
                }
                currentActivity?.finish()
            }
        }
    }

    @ReactMethod
    fun toast(option: ReadableMap) {
        try {
            // duration defaults to 0 when absent. A missing message or any other failure is caught
            // and only logged.
            val duration = if (option.hasKey("duration")) option.getInt("duration") else 0
            ToastUtil.getInstance().showToast(option.getString("message"), duration)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    @ReactMethod
    fun loading(map: ReadableMap, promise: Promise) {
        // Each dialog gets the next id from a running counter, so ids are never reused.
        // JavaScript passes this id back to dismissLoading.
        val size = nextProgressId++
        progressMap[size] = ProgressDialogUtil.progress(currentActivity, map.getString("loadingStr"))
        // The id is resolved after show, so JavaScript receives it once the dialog is already
        // visible.
        progressMap[size]!!.show()
        promise.resolve(size)
    }

    @ReactMethod
    fun dismissLoading(map: ReadableMap) {
        val progressId = map.getInt("progressId")
        // Unknown or already dismissed ids are ignored, so a repeated dismiss does nothing.
        if(progressMap.containsKey(progressId)){
            progressMap[progressId]!!.dismiss()
            progressMap.remove(progressId)
        }
    }

    @ReactMethod
    fun getStatusBarHeight(promise: Promise) {
        promise.resolve(
            if (Build.VERSION.SDK_INT >= 21) {
                Utils.getStatusBarHeight(reactApplicationContext)
            } else {
                0
            }
        )
    }

    @ReactMethod
    fun dialog(map: ReadableMap, promise: Promise) {
        // Missing keys become empty strings through optString.
        val jsonObject = CodePushUtils.convertReadableToJsonObject(map)
        val title = jsonObject.optString("title")
        val message = jsonObject.optString("message")
        val cancel = jsonObject.optString("cancel")
        val confirm = jsonObject.optString("confirm")

        // One listener resolves the promise with null and the other rejects it with a bare
        // Throwable, so JavaScript tells the two buttons apart by then versus catch.
        DialogUtil.show(
            currentActivity,
            title,
            message,
            confirm,
            cancel,
            null,
            object : CustomDialog.OnClickListener {
                override fun onClick(dialog: CustomDialog, which: Int) {
                    promise.resolve(null)
                }
            },
            object : CustomDialog.OnClickListener {
                override fun onClick(dialog: CustomDialog, which: Int) {
                    promise.reject(Throwable())
                }
            }).apply {
            // Back press and outside taps cannot close the dialog, so the promise settles only
            // through one of its buttons.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
    }

    @ReactMethod
    fun dialogMulti(map: ReadableArray, promise: Promise) {
        // The readable array is parsed into strings through its JSON text. For ["Camera","Album"],
        // a tap on Album resolves 1.
        val arr =
            Gson().fromJson<List<String>>(
                CodePushUtils.convertReadableToJsonArray(map).toString(),
                object : TypeToken<List<String>>() {}.type
            )
        AlertDialog.Builder(currentActivity).setItems(arr.toTypedArray()) { _, which ->
            promise.resolve(which)
        }.show()
    }

    @ReactMethod
    fun setSwipeBackEnable(enable: String) {
        Handler(Looper.getMainLooper()).post {
            try {
                (currentActivity as SwipeBackActivity?)?.let {
                    // Only the exact string "true" enables swipe back, and any other value, such
                    // as "1", disables it. A host that is not a SwipeBackActivity fails the cast,
                    // and the exception is swallowed.
                    it.setSwipeBackEnable(enable == "true")
                }
            } catch (e: Exception) {
            }
        }
    }

    @ReactMethod
    fun trackBug(map: ReadableMap) {
        val jsonObject = CodePushUtils.convertReadableToJsonObject(map)

        // Reports only the error text, and does nothing when getBugly returns null.
        PluginsManager.getBugly()?.postCatchException(jsonObject.getString("error"))
    }

    @ReactMethod
    fun trackStackBug(map: ReadableMap) {
        val jsonObject = CodePushUtils.convertReadableToJsonObject(map)

        System.out.println(jsonObject.toString())

        val error = jsonObject.getString("error")
        // Each stack entry becomes a StackTraceElement, with source as the declaring class,
        // functionName as the method, plus fileName and lineNumber. Absent fields become empty
        // strings or 0.
        val jsonStackArray = jsonObject.getJSONArray("stack")

        val stackArray = arrayOfNulls<StackTraceElement>(jsonStackArray.length())

        for (i in 0 until jsonStackArray.length()) {
            val jsonItem = jsonStackArray.getJSONObject(i)
            val trackItem = StackTraceElement(
                jsonItem.optString("source"),
                jsonItem.optString("functionName"),
                jsonItem.optString("fileName"),
                jsonItem.optInt("lineNumber")
            )

            stackArray[i] = trackItem
        }

        if (PluginsManager.getBugly() != null) {
            // The new Throwable carries the JavaScript message, and its Java stack is replaced
            // with the rebuilt frames.
            PluginsManager.getBugly().postCatchException(Throwable(error).apply {
                stackTrace = stackArray
            })
        }
    }

    @ReactMethod
    fun disableTranslucentStatus() {
        Handler(Looper.getMainLooper()).post {
            // Only API 21 and 22 are changed, and on any other version the call does nothing.
            if (Build.VERSION.SDK_INT in 21..22) {
                val win = currentActivity?.window
                win?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
        }


    }

    @ReactMethod
    fun enableTranslucentStatus() {
        Handler(Looper.getMainLooper()).post {
            // Mirrors disableTranslucentStatus by adding the flag instead, again only on API 21
            // and 22.
            if (Build.VERSION.SDK_INT in 21..22) {
                val win = currentActivity?.window
                win?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
        }
    }

    @ReactMethod
    fun onComponentDidMount() {
        //RN端渲染完成后调用，关闭init页面的进度条
        Handler(Looper.getMainLooper()).post {
            // Skips a missing or finishing activity, and a layout without init_progress is left
            // unchanged.
            if (currentActivity != null && !currentActivity!!.isFinishing) {
                currentActivity!!.findViewById<View>(R.id.init_progress)?.apply {
                    visibility = View.GONE
                }
            }
        }
    }

    @ReactMethod
    fun isTestModel(promise: Promise) {
        Handler(Looper.getMainLooper()).post {
            // The promise is resolved on the main thread, and only while the activity is present
            // and not finishing.
            if (currentActivity == null || currentActivity!!.isFinishing)
                return@post
            promise.resolve(ModelUtil.isTestModel())
        }
    }

    @ReactMethod
    fun onScrollViewSwipeToUp() {
        if (currentActivity == null || currentActivity!!.isFinishing)
            return
        // The swipe direction is sent as a broadcast with the boolean extra swipeUp=true.
        // onScrollViewSwipeToDown sends the same action with false.
        val intent = Intent("com.veldevia.lib.music.ui.MediaFloatButtonFragment.ScrollSwipeBroadcastReceiver")
        intent.putExtra("swipeUp", true)
        currentActivity!!.sendBroadcast(intent)
    }

    @ReactMethod
    fun onScrollViewSwipeToDown() {
        if (currentActivity == null || currentActivity!!.isFinishing)
            return
        val intent = Intent("com.veldevia.lib.music.ui.MediaFloatButtonFragment.ScrollSwipeBroadcastReceiver")
        intent.putExtra("swipeUp", false)
        currentActivity!!.sendBroadcast(intent)
    }

    @ReactMethod
    fun openPhotoView(map: ReadableMap) {
        val jsonObject = CodePushUtils.convertReadableToJsonObject(map)
        // Acts only when the photo plugin exists and the activity is live. imgList is parsed into
        // a string list and passed together with index.
        if (PluginsManager.getPhoto() != null && currentActivity != null && !currentActivity!!.isFinishing) {
            val list =
                Gson().fromJson<ArrayList<String>>(
                    jsonObject.getJSONArray("imgList").toString(),
                    object : TypeToken<List<String>>() {}.type
                )
            val index = jsonObject.getInt("index")

            PluginsManager.getPhoto().bbs(currentActivity, list, index)
        }
    }

    @ReactMethod
    fun showReceviedPoint(map: ReadableMap) {
        // Calls are ignored unless the host is a BaseReactActivity. type and task_type default to
        // empty and 0 when absent, and the activity method runs on the main looper.
        if (currentActivity == null || currentActivity !is BaseReactActivity) {
            return
        }

        val activity = currentActivity as BaseReactActivity
        val jsonObject = CodePushUtils.convertReadableToJsonObject(map)
        val type = jsonObject.optString("type")
        val taskType = jsonObject.optInt("task_type")
        Handler(Looper.getMainLooper()).post {
            activity.showReceviedPoint(type, taskType)
        }
    }

    @ReactMethod
    fun dismissReceviedPoint() {
        // Same host check as showReceviedPoint, with the dismiss call posted to the main looper.
        if (currentActivity == null || currentActivity !is BaseReactActivity) {
            return
        }

        val activity = currentActivity as BaseReactActivity
        Handler(Looper.getMainLooper()).post {
            activity.dismissReceviedPoint()
        }
    }

    @ReactMethod
    fun failureLogin() {
        if (currentActivity == null) return
        // Does nothing when there is no activity or when getVeldevia returns null.
        PluginsManager.getVeldevia()?.exitAccountDialog(currentActivity!!, 1)
    }

    /**
     * JavaScript reaches these methods under this name, for example
     * NativeModules.Native.toast(...).
     */
    override fun getName(): String = "Native"
}
