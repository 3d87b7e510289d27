/*
 * Keeps one lazily built React Native ReactInstanceManager for the process and hands out root
 * views bound to it. getInstance returns the shared wrapper. getReactInstanceManager builds the
 * manager on its first call, picks the bundle source from the "react_source" property, registers
 * the manager with CodePush and starts loading the JS context in the background. getRootView adds
 * server addresses to the initial props and starts "App" on that manager. The other methods
 * forward back presses and host lifecycle calls only while a manager exists, and destroy() clears
 * it so the next request builds a new one.
 */
package com.veldevia.lib.react

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.BV.LinearGradient.LinearGradientPackage
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactRootView
import com.facebook.react.common.LifecycleState
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.horcrux.svg.SvgPackage
import com.imagepicker.ImagePickerPackage
import com.microsoft.codepush.react.CodePush
import com.microsoft.codepush.react.ReactInstanceHolder
import com.veldevia.base.application.BaseApplication
import com.veldevia.base.util.UrlUtil
import com.veldevia.lib.react.pack.MyReactPackage
import com.reactnative.ivpusic.imagepicker.PickerPackage

/**
 * 来自RN的原生代码
 */
class MyReactInstanceManager {

    companion object {
        private var mInstance: MyReactInstanceManager? = null

        /**
         * The outer null check skips the lock once the wrapper exists, and the inner check stops
         * two threads that both passed the outer check from each creating a wrapper.
         */
        fun getInstance(): MyReactInstanceManager {
            if (mInstance == null) {
                synchronized(MyReactInstanceManager::class.java) {
                    if (mInstance == null) {
                        mInstance = MyReactInstanceManager()
                    }
                }
            }
            return mInstance!!
        }
    }

    /**
     * Null until the first getReactInstanceManager call and again after destroy(); each forwarding
     * method checks it before use.
     */
    private var mReactInstanceManager: ReactInstanceManager? = null

    /**
     * Calling this early starts JS loading, so a later getRootView finds the context already being
     * created.
     */
    fun init(context: Context) {
        getReactInstanceManager(context)
    }

    /**
     * The builder only runs while the field is null, so later calls return the same manager
     * whatever context they pass; MyReactPackage keeps the context from the first call.
     */
    fun getReactInstanceManager(context: Context): ReactInstanceManager {
        val application = context.applicationContext as Application
        if (mReactInstanceManager == null) {
            val builder = ReactInstanceManager.builder()
                .setApplication(application)
                .setBundleAssetName("index.android.bundle")
                .setJSMainModulePath("index")
                .addPackage(MyReactPackage(context))
                .addPackage(ImagePickerPackage())
                .addPackage(LinearGradientPackage())
                .addPackage(SvgPackage())
                .addPackage(PickerPackage())


            // 选择RN热更新模式
            val integer = Integer.valueOf(UrlUtil.getPropertiesValue("react_source"))
            // 0 turns on developer support with the asset bundle. 1 and 2 add the CodePush package
            // and load the bundle from CodePush.getJSBundleFile(); 1 keeps developer support on
            // and 2 turns it off. Any other value leaves the builder's defaults.
            when (integer!!) {
                0 -> {//本地
                    builder.setUseDeveloperSupport(true);
                }
                1 -> {//测试热更新
                    // The cast requires the application to be a BaseApplication, otherwise it
                    // throws ClassCastException.
                    builder.addPackage(
                        CodePush(
                            "YOUR_CODEPUSH_STAGING_DEPLOYMENT_KEY",
                            application,
                            (application as BaseApplication).isDebugModel
                        )
                    );
                    builder.setUseDeveloperSupport(true)
                        .setJSBundleFile(CodePush.getJSBundleFile());
                }
                2 -> { // 正式热更新
                    builder.addPackage(
                        CodePush(
                            "YOUR_CODEPUSH_PRODUCTION_DEPLOYMENT_KEY",
                            application,
                            (application as BaseApplication).isDebugModel
                        )
                    );
                    builder.setUseDeveloperSupport(false)
                        .setJSBundleFile(CodePush.getJSBundleFile());
                }
            }


            // The host has not resumed yet; a later onHostResume moves the manager forward.
            builder.setInitialLifecycleState(LifecycleState.BEFORE_CREATE)
            mReactInstanceManager = builder.build()
            // The holder reads the field on each call, so CodePush gets null after destroy() and
            // the new manager after a rebuild.
            CodePush.setReactInstanceHolder(object : ReactInstanceHolder {
                override fun getReactInstanceManager(): ReactInstanceManager? {
                    return mReactInstanceManager
                }
            })
            // Any exception from starting the context is dropped, and the built manager is still
            // returned.
            try {
                mReactInstanceManager!!.createReactContextInBackground()
            } catch (e: Exception) {

            }
        }
        return mReactInstanceManager as ReactInstanceManager
    }

    fun getRootView(context: Context, initialProps: Bundle?): ReactRootView {
        // A null Bundle is replaced by a new one; a Bundle passed in is changed in place.
        var initialProps = initialProps
        val reactRootView = ReactRootView(context)
        if (initialProps == null) {
            initialProps = Bundle()
        }
        initialProps!!.putString(
            "schema",
            UrlUtil.getPropertiesValue("server_http") + "://" + UrlUtil.getPropertiesValue("server_host")
        );
        initialProps.putString(
            "h5_schema",
            UrlUtil.getPropertiesValue("m_server_http") + "://" + UrlUtil.getPropertiesValue("m_server_host")
        );
        try {
            // getReactInstanceManager builds the manager if none exists. Errors are ignored and
            // the view is returned either way.
            reactRootView.startReactApplication(
                this.getReactInstanceManager(context),
                "App",
                initialProps
            )
        } catch (e: Throwable) {

        }

        return reactRootView
    }

    /**
     * Only this view is detached; the manager stays alive for other root views.
     */
    fun destroy(view: ReactRootView) {
        try {
            if (mReactInstanceManager != null) {
                mReactInstanceManager!!.detachRootView(view);
            }
        } catch (e: Throwable) {

        }

    }

    /**
     * onHostDestroy runs before destroy, and clearing the field lets the next
     * getReactInstanceManager call build a fresh manager.
     */
    fun destroy() {
        try {
            if (mReactInstanceManager != null) {
                mReactInstanceManager!!.onHostDestroy();
                mReactInstanceManager!!.destroy();
                mReactInstanceManager = null
            }
        } catch (e: Throwable) {

        }


    }

    fun showDevOptionsDialog() {
        try {
            if (mReactInstanceManager != null) {
                mReactInstanceManager!!.showDevOptionsDialog();
            }
        } catch (e: Throwable) {

        }
    }

    fun onBackPressed() {
        try {
            if (mReactInstanceManager != null) {
                mReactInstanceManager!!.onBackPressed();
            }
        } catch (e: Throwable) {

        }
    }

    /**
     * The handler may be null and is passed through unchanged.
     */
    fun onHostResume(activity: Activity, handler: DefaultHardwareBackBtnHandler?) {
        try {
            if (mReactInstanceManager != null) {
                mReactInstanceManager!!.onHostResume(activity, handler);
            }
        } catch (e: Throwable) {

        }
    }

    fun onHostPause(activity: Activity) {
        try {
            if (mReactInstanceManager != null) {
                mReactInstanceManager!!.onHostPause(activity);
            }
        } catch (e: Throwable) {

        }
    }
}
