/*
 * Implements IReact by handing React Native setup, root-view creation and teardown to the
 * MyReactInstanceManager singleton, so callers never touch the manager directly. Events reach
 * JavaScript through sendBroadCast, which turns the payload into JSON with GsonUtil and emits it
 * on the device event emitter. Native library loading and a StrictMode relaxation helper are
 * offered alongside.
 */
package com.veldevia.third.impl

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.StrictMode
import android.support.v4.app.Fragment
import android.view.View

import com.facebook.react.ReactRootView
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.facebook.soloader.SoLoader
import com.veldevia.lib.react.MyReactFragment
import com.veldevia.lib.react.MyReactInstanceManager
import com.veldevia.lib.third.inter.IReact
import com.veldevia.lib.util.GsonUtil

class ReactImpl : IReact {

    override fun init(context: Context) {
        MyReactInstanceManager.getInstance().init(context)
    }

    override fun destroy() {
        MyReactInstanceManager.getInstance().destroy()
    }

    override fun sendBroadCast(context: Context, event: String, obj: Any?) {
        // Emission happens only when the manager already has a current React context; otherwise
        // the event is silently dropped.
        if (MyReactInstanceManager.getInstance().getReactInstanceManager(context).currentReactContext != null) {
            MyReactInstanceManager.getInstance().getReactInstanceManager(context).currentReactContext!!
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                    .emit(event, GsonUtil.ObjectToJson(obj))
        }
    }

    override fun getRootView(context: Context, bundle: Bundle): View {
        return MyReactInstanceManager.getInstance().getRootView(context, bundle)
    }

    override fun getReactFragment(bundle: Bundle): Fragment {
        val fragment = MyReactFragment()
        fragment.arguments = bundle
        return fragment
    }

    override fun destroy(view: View) {
        // The view must be a ReactRootView, or this cast throws ClassCastException.
        MyReactInstanceManager.getInstance().destroy(view as ReactRootView)
    }

    override fun soLoader(context: Context?) {
        SoLoader.init(context, false)
    }

    override fun strictModePermitAll() {
       StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().permitAll().build())
        if (Build.VERSION.SDK_INT >= 16) {
            // Handler() binds to the calling thread's Looper; the posted task reapplies the
            // permissive policy as soon as the current message finishes, ahead of other queued
            // work.
            Handler().postAtFrontOfQueue {
                StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().permitAll().build())
            }
        }
    }
}
