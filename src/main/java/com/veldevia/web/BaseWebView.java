/*
 * WebView on the JS bridge library that applies the app's setup at construction: a default bridge
 * handler, JavaScript, file and storage access, private cache and database folders, and a user
 * agent extended with app version, OS, model and screen data. Unless double touches are allowed,
 * it drops a touch-down that comes within 300 ms of the last one. On the first scroll after each
 * finger down it broadcasts the swipe direction. Static helpers convert dp, read package info and
 * write cookies, and destroy detaches clients and child views before the base teardown.
 */
package com.veldevia.web;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.github.lzyzsd.jsbridge.ObservableScrollViewCallbacks;
import com.github.lzyzsd.jsbridge.ScrollState;

import java.io.File;
import java.util.HashMap;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BaseWebView extends BridgeWebView {

    /**
     * While false, onTouchEvent swallows quick repeat presses.
     */
    boolean isAccessDoubleTouch = false;    //控制页面的双击问题

    public BaseWebView(Context context) {
        super(context);
        // The user agent is built first so initWebSetting can append it to the default string.
        init(context, getUserAgent(context));
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, getUserAgent(context));
    }

    private void init(Context context, String agent) {
        isAccessDoubleTouch = false;
        touchLastTime = 0;
        setDefaultHandler(new DefaultHandler());
        setVerticalScrollBarEnabled(false);
        setScrollBarStyle(SCROLLBARS_OUTSIDE_OVERLAY);
        setAccessDoubleTouch(false);
        requestFocus();
        requestFocusFromTouch();
        WebSettings webSetting = getSettings();
        initWebSetting(context, webSetting, agent);
        addScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            // Set on each finger down and cleared on the first scroll that follows, so each
            // gesture sends at most one broadcast.
            boolean sendListener = false;

            @Override
            public void onDownMotionEvent() {
                sendListener = true;
            }

            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                if (sendListener) {
                    sendListener = false;
                    // swipeUp is true only when getmScrollState reports UP, and false for any
                    // other state.
                    Intent filter = new Intent("com.veldevia.lib.music.ui.MediaFloatButtonFragment.ScrollSwipeBroadcastReceiver");
                    if (getmScrollState() == ScrollState.UP) {
                        filter.putExtra("swipeUp", true);
                    } else {
                        filter.putExtra("swipeUp", false);
                    }
                    getContext().sendBroadcast(filter);
                }
            }

            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {

            }
        });
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 rounds to nearest: 3.3 dp at density 3 is 9.9 + 0.5 = 10.4, giving 10 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @SuppressWarnings("deprecation")
	private static void setCookie(Context context, String baidu_com, String str) {
        // createInstance must run before CookieSyncManager.getInstance below, which otherwise
        // throws IllegalStateException.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(baidu_com, str);
        // Each cookie is set for the bare host and for a leading-dot form, so it also applies to
        // subdomains.
        cookieManager.setCookie("." + baidu_com, str);
        CookieSyncManager.getInstance().sync();
    }

    public static void initCookie(Context context, HashMap<String, String> cookies) {
        // A null or empty map writes nothing; each entry becomes one key=value cookie on the same
        // fixed domain.
        if (cookies != null && cookies.size() > 0) {
            for (String key : cookies.keySet()) {
                setCookie(context, "baidu.com", key + "=" + cookies.get(key));
            }
        }
    }

    public String getUserAgent(Context context) {
        // Format: prefix/versionName/versionCode (Android release/SDK level; model)
        // heightxwidth/densityDpi dpi, with height before width.
        return "ty-online" + "/" + getPackageInfo(context).versionName + "/" + getPackageInfo(context).versionCode + " (Android " + Build.VERSION.RELEASE
                + "/" + Build.VERSION.SDK_INT + "; " + Build.MODEL + ") " + context.getResources().getDisplayMetrics().heightPixels
                + "x" + context.getResources().getDisplayMetrics().widthPixels + "/" + context.getResources().getDisplayMetrics().densityDpi + "dpi";
    }

    public static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;

        try {
            PackageManager pm = context.getPackageManager();
            // Looks up this app's own package; on any failure the exception is logged and null is
            // returned.
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);

            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pi;
    }

    long touchLastTime = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (isAccessDoubleTouch) {
            return super.onTouchEvent(event);
        }

        // A NullPointerException thrown during handling is reported as an unhandled event by
        // returning false.
        try {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                long currentTime = System.currentTimeMillis();
                // A down within 300 ms of the previous down is consumed and still becomes the new
                // reference time, so taps every 200 ms are all dropped after the first: at 200,
                // 200 < 300, and at 400, again 200.
                if ((currentTime - touchLastTime) < 300) {
                    touchLastTime = currentTime;
                    return true;
                }
                touchLastTime = currentTime;
            }
            return super.onTouchEvent(event);
        } catch (NullPointerException e) {
            return false;
        }

    }

    /**
     * 设置是否可以连续点击，默认是不能的
     */

    public void setAccessDoubleTouch(boolean isAccessDoubleTouch) {
        this.isAccessDoubleTouch = isAccessDoubleTouch;
    }

    @SuppressWarnings("deprecation")
    private void initWebSetting(Context context, WebSettings webSetting, String agent) {
        // JavaScript must be on for the bridge to exchange messages with pages.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAllowFileAccess(true); // 设置可以访问文件
        webSetting.setBuiltInZoomControls(false); // 关闭内置缩放控件
        webSetting.setAllowContentAccess(true);

        webSetting.setAppCacheEnabled(true);

        // getDir creates an app-private folder, prefixed app_, if it does not exist yet.
        File appCacheDir = context.getDir("cache", Context.MODE_PRIVATE);
        String appCachePath = appCacheDir.getPath();

        webSetting.setAppCachePath(appCachePath);

        webSetting.setDomStorageEnabled(true);
        webSetting.setDatabaseEnabled(true);

        File dir = context.getDir("database", Context.MODE_PRIVATE);
        String databasePath = dir.getPath();

        webSetting.setDatabasePath(databasePath);

        // setSavePassword has effect only up to API 18, so it is called just there.
        if (Build.VERSION.SDK_INT <= 18) {
            // 不存密码
            webSetting.setSavePassword(false);
        }
        // 混合内容按兼容模式加载
        if (Build.VERSION.SDK_INT >= 21) {
            // Compatibility mode lets an HTTPS page load some HTTP content, such as images, that
            // API 21 and later block by default.
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // 不保存表单数据
        webSetting.setSaveFormData(false);
        webSetting.setLoadWithOverviewMode(true);
        // 不支持缩放
        webSetting.setSupportZoom(false);
        // 使用宽视口
        webSetting.setUseWideViewPort(true);

        // An empty agent leaves the default string as it is; otherwise the app agent is appended
        // after a space.
        if (TextUtils.isEmpty(agent)) {
            String userAgentString = webSetting.getUserAgentString();
            webSetting.setUserAgentString(userAgentString);
        } else {
            String userAgentString = webSetting.getUserAgentString();
            webSetting.setUserAgentString(userAgentString + " " + agent);
        }

    }

    @Override
    public void destroy() {
        // Loading stops and both clients are detached before the base destroy, so no later page
        // callbacks reach them; any exception is logged, not thrown.
        try {
            stopLoading();
            this.setWebViewClient(null);
            this.setWebChromeClient(null);
            removeAllViews();
            super.destroy();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

}
