/*
 * Extends React Native's stock package with three additions: an image pipeline config, a network
 * client that keeps cookies, and the app's own native modules and web view manager. The
 * constructor hands the Fresco config to the parent class, and `init` registers a process-wide
 * OkHttp client factory. `getNativeModules` appends the app's modules to the stock list.
 * `createViewManagers` swaps the stock web view manager for `WebViewBridgeManager`.
 */
package com.veldevia.lib.react.pack

import android.content.Context
import android.view.View
import com.facebook.react.bridge.ModuleSpec
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.modules.network.OkHttpClientFactory
import com.facebook.react.modules.network.OkHttpClientProvider
import com.facebook.react.shell.MainPackageConfig
import com.facebook.react.shell.MainReactPackage
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.facebook.react.views.webview.ReactWebViewManager
import com.veldevia.http.okhttp.OkHttpUtils
import com.veldevia.lib.imageloader.ImageLoaderUtil
import com.veldevia.lib.react.cookie.ReactPersistentCookieStore
import com.veldevia.lib.react.module.HomeModule
import com.veldevia.lib.react.module.LoginModule
import com.veldevia.lib.react.module.MediaModule
import com.veldevia.lib.react.module.MyNativeModule
import com.veldevia.lib.react.module.MySourceModule
import com.veldevia.lib.react.module.PayModule
import com.veldevia.lib.react.module.ShareModule
import com.veldevia.lib.react.module.TrackModule
import com.veldevia.lib.react.module.VideoModule
import com.veldevia.lib.react.module.WebViewModule
import com.veldevia.lib.react.viewmanager.WebViewBridgeManager
import io.reactivex.Flowable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import javax.inject.Provider
import okhttp3.OkHttpClient

/**
 * The Fresco pipeline config is built from the passed context before the superclass constructor
 * runs, so image loading uses `ImageLoaderUtil`'s settings.
 */
class MyReactPackage(context: Context) : MainReactPackage(
        MainPackageConfig.Builder()
                .setFrescoConfig(ImageLoaderUtil.getImagePipelineConfig(context))
                .build()
) {
    init {
        // The factory is set on the global `OkHttpClientProvider`, not on this package, so it
        // affects every network module client created later in the process. Constructing a second
        // `MyReactPackage` replaces it.
        OkHttpClientProvider.setOkHttpClientFactory(object : OkHttpClientFactory {
            override fun createNewNetworkModuleClient(): OkHttpClient {
                // `newBuilder` starts from the shared client's configuration and changes only the
                // cookie jar. It uses `applicationContext`, so the cookie store never holds an
                // Activity.
                return OkHttpUtils.getInstance().okHttpClient.newBuilder()
                        .cookieJar(ReactPersistentCookieStore(context.applicationContext))
                        .build()
            }
        })
    }
    
    /**
     * Starts from the stock module list and appends ten app modules. Each `Provider` builds its
     * module from the `ReactApplicationContext` given to this call whenever the bridge asks for
     * it.
     */
    override fun getNativeModules(context: ReactApplicationContext): List<ModuleSpec> {
        // The parent's list is copied into an `ArrayList`, so the appends below act on a list this
        // method owns.
        val modules = ArrayList(super.getNativeModules(context))
        modules.add(
                ModuleSpec.nativeModuleSpec(MyNativeModule::class.java, object : Provider<NativeModule> {
                    override fun get(): MyNativeModule {
                        // Every provider below follows the same pattern: it returns a new instance
                        // built from the same context.
                        return MyNativeModule(context)
                    }
                })
        )
        modules.add(
                ModuleSpec.nativeModuleSpec(MySourceModule::class.java, object : Provider<NativeModule> {
                    override fun get(): MySourceModule {
                        return MySourceModule(context)
                    }
                })
        )
        modules.add(
                ModuleSpec.nativeModuleSpec(PayModule::class.java, object : Provider<NativeModule> {
                    override fun get(): PayModule {
                        return PayModule(context)
                    }
                })
        )
        modules.add(
                ModuleSpec.nativeModuleSpec(LoginModule::class.java, object : Provider<NativeModule> {
                    override fun get(): LoginModule {
                        return LoginModule(context)
                    }
                })
        )
        modules.add(
                ModuleSpec.nativeModuleSpec(TrackModule::class.java, object : Provider<NativeModule> {
                    override fun get(): TrackModule {
                        return TrackModule(context)
                    }
                })
        )
        modules.add(
                ModuleSpec.nativeModuleSpec(ShareModule::class.java, object : Provider<NativeModule> {
                    override fun get(): ShareModule {
                        return ShareModule(context)
                    }
                })
        )
        modules.add(
                ModuleSpec.nativeModuleSpec(MediaModule::class.java, object : Provider<NativeModule> {
                    override fun get(): MediaModule {
                        return MediaModule(context)
                    }
                })
        )
        modules.add(
                ModuleSpec.nativeModuleSpec(HomeModule::class.java, object : Provider<NativeModule> {
                    override fun get(): HomeModule {
                        return HomeModule(context)
                    }
                })
        )
        modules.add(
                ModuleSpec.nativeModuleSpec(VideoModule::class.java, object : Provider<NativeModule> {
                    override fun get(): VideoModule {
                        return VideoModule(context)
                    }
                })
        )
        modules.add(
                ModuleSpec.nativeModuleSpec(WebViewModule::class.java, object : Provider<NativeModule> {
                    override fun get(): WebViewModule {
                        return WebViewModule(context)
                    }
                })
        )
        return modules
    }

    override fun createViewManagers(reactContext: ReactApplicationContext?): List<ViewManager<View, ReactShadowNode<*>>> {
        // Copied so that the removal and addition below change only this returned list, never the
        // parent's result.
        val manages = ArrayList(super.createViewManagers(reactContext))
        // Replace the stock ReactWebViewManager with WebViewBridgeManager
        Flowable.fromArray(*manages.toTypedArray())
                .filter(object : Predicate<ViewManager<View, ReactShadowNode<*>>> {
                    override fun test(moduleSpec: ViewManager<View, ReactShadowNode<*>>): Boolean {
                        // This is an exact class match, so a subclass of `ReactWebViewManager`
                        // would pass the filter and be kept.
                        return ReactWebViewManager::class.java == moduleSpec.javaClass
                    }
                })
                .subscribe(object : Consumer<ViewManager<View, ReactShadowNode<*>>> {
                    override fun accept(moduleSpec: ViewManager<View, ReactShadowNode<*>>) {
                        // The Flowable iterates over the array made from `manages`, not the list
                        // itself, so removing entries here does not disturb that iteration.
                        manages.remove(moduleSpec)
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(throwable: Throwable) {
                    }
                }, object : Action {
                    override fun run() {
                        // The completion action runs once, after every match has been removed.
                        // `WebViewBridgeManager` is therefore appended at the end even when no
                        // stock web view manager was present.
                        manages.add(WebViewBridgeManager())
                    }
                })
        // No scheduler is set on the Flowable, so the whole pipeline has already finished on the
        // calling thread when the list is returned.
        return manages
    }
}
