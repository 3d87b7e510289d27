/*
 * Extends the React Native web view manager so that each web view it creates starts with fixed
 * storage, viewport and user-agent settings. It also broadcasts the direction of touch-driven
 * scrolls. createViewInstance takes the view built by the base manager and then applies the
 * settings. createReactWebViewInstance supplies a scroll-observing view whose callbacks send the
 * broadcast. addEventEmitters installs a custom web view client in place of the default touch
 * emitters.
 */
package com.veldevia.lib.react.viewmanager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.views.webview.MyObservableWebView;
import com.facebook.react.views.webview.MyReactWebViewClient;
import com.facebook.react.views.webview.ReactWebViewManager;
import com.veldevia.base.widget.ObservableScrollViewCallbacks;
import com.veldevia.base.widget.ScrollState;
import com.veldevia.lib.third.inter.PluginsManager;

/**
 * Description: 自定义Webview（配置WebSettings、滑动方向广播）
 */
public class WebViewBridgeManager extends ReactWebViewManager {
    @Override
    protected WebView createViewInstance(final ThemedReactContext context) {
        // The base manager builds the view first, so every setting below overrides its defaults.
        WebView webView = super.createViewInstance(context);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // 解决键盘不弹出的问题
        webView.requestFocus();
        webView.requestFocusFromTouch();

        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);

        webSettings.setBuiltInZoomControls(false);// 不支持缩放
        webSettings.setAllowContentAccess(true);// 允许访问内容提供者
        webSettings.setAppCacheEnabled(true);// 开启缓存
        // Cache and database files go into private app directories named cache and database, which
        // getDir creates on demand.
        webSettings.setAppCachePath(webView.getContext().getDir("cache", Context.MODE_PRIVATE).getPath());
        webSettings.setDatabaseEnabled(true);// 开启 database storage API 功能
        webSettings.setDatabasePath(webView.getContext().getDir("database", Context.MODE_PRIVATE).getPath());

        if (Build.VERSION.SDK_INT <= 18) {// 只针对Android 4.3以下版本有效
            webSettings.setSavePassword(false);// 屏蔽密码保存功能
        }
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕大小
        webSettings.setSupportZoom(false);// 不支持缩放
        // Used with overview mode, a wide viewport lets a page that declares a viewport width lay
        // out at that width and then scale to fit the screen.
        webSettings.setUseWideViewPort(true);
        // The agent string changes only when PluginsManager returns an object. A non-empty token
        // is appended as stock agent, space, token, space, ReactNative.
        if (PluginsManager.getVeldevia() != null) {
            String user_agent = PluginsManager.getVeldevia().getUserAgent();
            if (TextUtils.isEmpty(user_agent)) {
                webSettings.setUserAgentString(webSettings.getUserAgentString());
            } else {
                webSettings.setUserAgentString(webSettings.getUserAgentString() + " " + user_agent + " " + "ReactNative");
            }
        }

        // Remote debugging of page content is turned on only for debuggable builds on API 19 or
        // later. It is a static switch, so it applies to every web view in the process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        return webView;
    }

    @Override
    protected ReactWebView createReactWebViewInstance(final ThemedReactContext reactContext) {
        // The scroll-observing subclass is returned so that its callbacks can read the current
        // scroll direction.
        final MyObservableWebView webview = new MyObservableWebView(reactContext);
        webview.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            // Set on each touch-down and cleared by the first scroll after it, so each gesture
            // sends at most one broadcast.
            boolean sendListener = false;

            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

                if (sendListener) {
                    sendListener = false;
                    // The intent uses a fixed action name. swipeUp is true only when the view's
                    // scroll state is UP, and false for any other state.
                    Intent intent = new Intent("com.veldevia.lib.music.ui.MediaFloatButtonFragment.ScrollSwipeBroadcastReceiver");
                    if (webview.getScrollState() == ScrollState.UP) {
                        intent.putExtra("swipeUp", true);
                    } else {
                        intent.putExtra("swipeUp", false);
                    }
                    reactContext.sendBroadcast(intent);
                }
            }

            @Override
            public void onDownMotionEvent() {
                sendListener = true;

            }

            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {

            }
        });
        return webview;
    }

    @Override
    protected void addEventEmitters(ThemedReactContext reactContext, WebView view) {
        // Do not register default touch emitter and let WebView implementation handle touches
        view.setWebViewClient(new MyReactWebViewClient());
    }


}
