/*
 * Fragment counterpart of the web activity. For the mobile server host, or hosts whose
 * second-level label is the first whitelist entry, it adds the cookie token to URLs and registers
 * bridge handlers for user and device info, phone binding, opening URLs and analytics tracking.
 * The bindPhone and open handlers store the page's callback in a field and start another activity.
 * onActivityResult then answers the stored callback when the result returns, with request code 101
 * marking phone binding and the open handler's code kept in mOpenRequestCode.
 */
package com.veldevia.lib.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.SimpleBridgeHandler;
import com.veldevia.base.bean.UserDeviceInfo;
import com.veldevia.base.ui.BaseActivity;
import com.veldevia.base.ui.BaseWebViewFragment;
import com.veldevia.base.util.TokenUtil;
import com.veldevia.base.util.UrlUtil;
import com.veldevia.lib.analytics.AnalyticsUtil;
import com.veldevia.lib.base.utils.LoginUtil;
import com.veldevia.lib.third.inter.PluginsManager;
import com.veldevia.lib.util.GsonUtil;
import com.veldevia.user.dao.UserDaoHelper;
import com.veldevia.user.ui.bind.BindPhoneActivity;

import java.util.Set;

import org.json.JSONObject;

public abstract class BaseVeldeviaWebFragment extends BaseWebViewFragment {
    /**
     * Holds only the latest bindPhone callback; onActivityResult answers it for request code 101.
     */
    private CallBackFunction bindPhoneCallBackFunction = null;
    private CallBackFunction mOpenCallBackFunction = null;
    /**
     * Request code the page passed to open, or -1 when no open result is awaited; onActivityResult
     * resets it to -1 after handling its result.
     */
    int mOpenRequestCode = -1;

    @Override
    public String appendUrl(String url) {
        if (isUrlInvalid(url)) {
            if (!TextUtils.isEmpty(TokenUtil.getTokenFromCookie())) {
                url += url.contains("?") ? "&" : "?";
                url += "token=" + TokenUtil.getTokenFromCookie();
            }
            if (PluginsManager.getVeldevia() != null) {
                PluginsManager.getVeldevia().setCookie(url);
            }
        }
        return url;
    }

    @Override
    protected void doShouldOverrideUrlLoading(WebView view, String url) {
        super.doShouldOverrideUrlLoading(view, url);
        if (PluginsManager.getVeldevia() != null) {
            PluginsManager.getVeldevia().setCookie(url);
        }
    }

    private boolean isUrlInvalid(String url) {
        try {
            // Uses the activity's isDomainOf; a URL without a host throws there and yields false
            // here.
            return !TextUtils.isEmpty(url) && (BaseVeldeviaWebActivity.isDomainOf(Uri.parse(url).getHost(), "tengyue360") || UrlUtil.getMServerHost().equals(Uri.parse(url).getHost()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Unlike the activity, this does not call super. Before registering handlers it checks only
     * the first whitelist entry and the mobile server host.
     */
    @Override
    protected void beforeLoadUrl() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (BaseVeldeviaWebActivity.isDomainOf(Uri.parse(url).getHost(), "tengyue360") || UrlUtil.getMServerHost().equals(Uri.parse(url).getHost())) {
            registerHandler();
        }
    }

    public void registerHandler() {
        webView.registerHandler("getUserInfo", new SimpleBridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                super.handler(data, function);
                try {
                    function.onCallBack(GsonUtil.gson.toJson(UserDaoHelper.getInstance().getLoginUser()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        webView.registerHandler("bindPhone", new SimpleBridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                super.handler(data, function);
                bindPhoneCallBackFunction = function;
                // Without a logged-in user only the login screen opens; the callback is stored,
                // but no request 101 is started.
                if (!UserDaoHelper.getInstance().hasLoginUser()) {
                    LoginUtil.startLoginActivity(getContext());
                } else {
                    // Request code 101 links the result to the stored callback in
                    // onActivityResult.
                    BindPhoneActivity.Companion.start(getContext(), 101);
                }
            }
        });

        webView.registerHandler("open", new SimpleBridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                super.handler(data, function);
                try {
                    mOpenCallBackFunction = function;
                    JSONObject object = new JSONObject(data);
                    String url = object.optString("url");
                    mOpenRequestCode = -1;
                    if (object.has("code")) {
                        mOpenRequestCode = object.optInt("code");
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    // Started through the host activity, which is cast to BaseActivity; a failing
                    // cast is caught and only logged.
                    if (mOpenRequestCode > -1) {
                        ((BaseActivity) getContext()).startActivityForResult(intent, mOpenRequestCode);
                    } else {
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        webView.registerHandler("getDeviceInfo", new SimpleBridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                super.handler(data, function);
                try {
                    UserDeviceInfo deviceInfo = new UserDeviceInfo().invoke(getContext());
                    function.onCallBack(GsonUtil.gson.toJson(deviceInfo));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        webView.registerHandler("track", new SimpleBridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                super.handler(data, function);
                try {
                    JSONObject object = new JSONObject(data);
                    // Unlike the activity's timer, this sends the event at once; missing keys or
                    // bad JSON are only logged.
                    AnalyticsUtil.track(object.getString("event_key"), new JSONObject(object.getString("event_data")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked before the open code, so an open request that used code 101 is answered as a
        // phone binding.
        if (requestCode == 101) {
            // The page receives the string true or false.
            boolean result = resultCode == Activity.RESULT_OK;
            if (bindPhoneCallBackFunction != null) {
                bindPhoneCallBackFunction.onCallBack(String.valueOf(result));
            }
        } else if (requestCode == mOpenRequestCode) {
            // Cleared before answering, so no further result is matched to this open request.
            mOpenRequestCode = -1;
            try {
                if (mOpenCallBackFunction != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        // Each extra becomes a JSON property; for example, extras {id=7} give
                        // {"id":7}. A missing intent or missing extras give {}.
                        Bundle bundle = data != null && data.getExtras() != null ? data.getExtras() : new Bundle();
                        Set<String> keys = bundle.keySet();
                        JSONObject object = new JSONObject();
                        for (String key : keys) {
                            object.put(key, bundle.get(key));
                        }
                        mOpenCallBackFunction.onCallBack(object.toString());
                    } else {
                        // Any result code other than RESULT_OK sends null to the page.
                        mOpenCallBackFunction.onCallBack(null);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
