/*
 * Base activity for in-app web pages that gives the page native data through a JS bridge and
 * builds the title bar from the page's reply. Before loading, beforeLoadUrl registers the bridge
 * handlers, but only for whitelisted hosts. appendUrl adds the cookie token to URLs of the own
 * hosts and passes them to the plugin's cookie setter, which doShouldOverrideUrlLoading repeats on
 * each navigation. When a page finishes, its init handler supplies the title and right-button
 * settings that onSubTitleClick later uses to call back into the page.
 */
package com.veldevia.lib.web;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.SimpleBridgeHandler;
import com.veldevia.base.bean.UserDeviceInfo;
import com.veldevia.base.ui.BaseBridgeWebViewActivity;
import com.veldevia.base.util.ModelUtil;
import com.veldevia.base.util.TokenUtil;
import com.veldevia.base.util.UrlUtil;
import com.veldevia.lib.base.interfaces.media.IMediaGlobalController;
import com.veldevia.lib.third.inter.PluginsManager;
import com.veldevia.lib.util.GsonUtil;
import com.veldevia.user.dao.UserDaoHelper;

import org.json.JSONObject;

public abstract class BaseVeldeviaWebActivity extends BaseBridgeWebViewActivity implements IMediaGlobalController, View.OnClickListener {
    /**
     * Second-level domain labels whose hosts get the native bridge handlers, as checked by
     * isDomainOf; the mobile server host also qualifies.
     */
    static final String[] WhiteList = {"tengyue360", "fangtangwenxue"};
    /**
     * Filled from the page's init reply in doOnPageFinished; rightBtnClick names the page handler
     * that is called when the subtitle is tapped.
     */
    String title, rightBtnText, rightBtnClick;

    @Override
    protected void beforeLoadUrl() {
        super.beforeLoadUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (isWhiteList(url)) {
            registerHandler();
        }
    }

    /**
     * True when the URL's host has a whitelist entry as its second-level label, for example
     * m.name.com for the entry name, or when it exactly equals the mobile server host. A URL
     * without a host skips the loop and uses only that exact comparison.
     */
    protected boolean isWhiteList(String url) {
        String host = Uri.parse(url).getHost();
        if (host != null) {
            for (String s : WhiteList) {
                if (isDomainOf(host, s)) {
                    return true;
                }
            }
        }
        return UrlUtil.getMServerHost().equals(Uri.parse(url).getHost());
    }

    /**
     * Whether name is the host's second-level label, as in name.com or m.name.com; a host that
     * only contains the name, such as name.other.com, is not.
     */
    static boolean isDomainOf(String host, String name) {
        String[] labels = host.split("\\.");
        // Example: a.b.name.com splits into four labels and labels[2] is name; a one-label host
        // such as localhost fails the length check.
        return labels.length >= 2 && name.equalsIgnoreCase(labels[labels.length - 2]);
    }

    /**
     * Called only from beforeLoadUrl for whitelisted URLs; subclasses override it and call super
     * to add their own handlers.
     */
    protected void registerHandler() {
        ((BridgeWebView) mWebView).registerHandler("getUserInfo", new SimpleBridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                super.handler(data, function);
                try {
                    // Replies with the logged-in user serialized by Gson; on failure the error is
                    // logged and the page gets no reply.
                    function.onCallBack(GsonUtil.gson.toJson(UserDaoHelper.getInstance().getLoginUser()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        ((BridgeWebView) mWebView).registerHandler("getDeviceInfo", new SimpleBridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                super.handler(data, function);
                try {
                    UserDeviceInfo deviceInfo = new UserDeviceInfo().invoke(mContext);
                    function.onCallBack(GsonUtil.gson.toJson(deviceInfo));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        ((BridgeWebView) mWebView).registerHandler("finish", new SimpleBridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Unlike the other handlers, this one does not call super.handler and sends no
                // reply to the page.
                try {
                    doFinish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public String appendUrl(String url) {
        if (isUrlInvalid(url)) {
            if (!TextUtils.isEmpty(TokenUtil.getTokenFromCookie())) {
                url += url.contains("?") ? "&" : "?";
                url += "token=" + TokenUtil.getTokenFromCookie();
            }
            // setCookie receives the URL after the token has been appended.
            if (PluginsManager.getVeldevia() != null) {
                PluginsManager.getVeldevia().setCookie(url);
            }
        }
        return url;
    }

    private boolean isUrlInvalid(String url) {
        try {
            // isDomainOf throws on a URL without a host; the catch turns that, like any other
            // failure, into false.
            return !TextUtils.isEmpty(url) && (isDomainOf(Uri.parse(url).getHost(), "tengyue360") || UrlUtil.getMServerHost().equals(Uri.parse(url).getHost()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void init() {
        super.init();
        // WebView debugging is switched on only in test mode, and only on KitKat or later, where
        // the call exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (ModelUtil.isTestModel()) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
    }

    @Override
    protected void doOnPageStarted(WebView view, String url, Bitmap favicon) {
        // Shows the app name until the page's init reply sets a title; subclasses return false
        // from useDefaultTitle to keep their own.
        if (useDefaultTitle())
            mTitleView.setText(R.string.my_app_name);
    }

    @Override
    protected void doShouldOverrideUrlLoading(WebView view, String url) {
        super.doShouldOverrideUrlLoading(view, url);
        if (PluginsManager.getVeldevia() != null) {
            PluginsManager.getVeldevia().setCookie(url);
        }
    }

    @Override
    protected void doOnPageFinished(WebView view, String url) {
        super.doOnPageFinished(view, url);
        ((BridgeWebView) mWebView).callHandler("init", "", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                try {
                    JSONObject object = new JSONObject(data);
                    // title is required: if it is missing, getString throws and the right-button
                    // settings below are skipped as well.
                    title = object.getString("title");
                    mTitleView.setText(title);
                    rightBtnText = object.optString("rightBtnText");
                    rightBtnClick = object.optString("rightBtnClick");
                    // An empty or absent rightBtnText leaves the right button unchanged.
                    if (!TextUtils.isEmpty(rightBtnText)) {
                        mRightBtn.setVisibility(View.VISIBLE);
//                      目前只支持显示 "分享" 或友好的文本 或者是"..."
                        if (!rightBtnText.equals("...")) {
                            // For the "..." label no subtitle text is set, so the view keeps
                            // whatever text it had before.
                            mSubTitleView.setText(rightBtnText);
                        }

                        // The share label shows the share icon in place of the text; any other
                        // label shows the text and hides the icon.
                        if ("分享".equals(rightBtnText)) {
                            mIvRight.setImageResource(R.mipmap.nav_share);
                            mIvRight.setVisibility(View.VISIBLE);

                            mSubTitleView.setVisibility(View.GONE);
                        } else {
                            mIvRight.setVisibility(View.GONE);
                            mSubTitleView.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Calls the page handler named by rightBtnClick with no data and ignores any reply. The name
     * is null before the first init reply and empty if that reply had none.
     */
    @Override
    protected void onSubTitleClick() {
        ((BridgeWebView) mWebView).callHandler(rightBtnClick, "", null);
    }

    @Override
    public int bottomMargin() {
        return 120;
    }

    @Override
    protected boolean needDefaultToolBar() {
        return false;
    }

    /**
     * Read in doOnPageStarted; the default true resets the title to the app name at every page
     * start.
     */
    protected boolean useDefaultTitle() {
        return true;
    }

}
