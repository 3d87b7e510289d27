package com.youzan.androidsdk.basic;

import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsStateEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the YouZan shop SDK's browser (not on Maven Central): a plain WebView that keeps the
 * events it is subscribed to. A shop page raises them through the "youzanPage" JavaScript object:
 * auth(isLogin) when it needs the user's login, state() when it has loaded. Syncing a token sets its
 * session cookie (cookie_key=cookie_value) for the page's host. The hosted shop is not rebuilt.
 */
public class YouzanBrowser extends WebView {
    private final List<Object> events = new ArrayList<>();
    private YouzanToken token;

    public YouzanBrowser(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new PageEvents(), "youzanPage");
    }

    public void subscribe(AbsAuthEvent event) {
        events.add(event);
    }

    public void subscribe(AbsStateEvent event) {
        events.add(event);
    }

    public void sync(YouzanToken token) {
        this.token = token;
        if (getUrl() != null) {
            CookieManager.getInstance().setCookie(getUrl(), token.getCookieKey() + "=" + token.getCookieValue());
        }
    }

    /** Goes one page back when there is one; false when there is none. */
    public boolean pageGoBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    /** A file chosen for a shop page's upload field; no page asks for one here. */
    public void receiveFile(int requestCode, Intent data) {
    }

    /** The events a shop page raises; they reach the subscribers on the main thread. */
    private class PageEvents {
        @JavascriptInterface
        public void auth(boolean isLogin) {
            post(() -> {
                for (Object event : events) {
                    if (event instanceof AbsAuthEvent) {
                        ((AbsAuthEvent) event).call(getContext(), isLogin);
                    }
                }
            });
        }

        @JavascriptInterface
        public void state() {
            post(() -> {
                for (Object event : events) {
                    if (event instanceof AbsStateEvent) {
                        ((AbsStateEvent) event).call(getContext());
                    }
                }
            });
        }
    }
}
