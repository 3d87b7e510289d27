/*
 * The page side of the bridge is an inline script that evaluateJavascript installs each time a
 * page finishes loading, and the page reaches the app through a JavaScript interface. The lzyzsd
 * JsBridge library works differently: it loads its page script from its assets and carries
 * messages as URL loads on its own scheme, which its WebViewClient catches.
 */
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the JsBridge fork's BridgeWebView (served by no registry). The page and the app talk
 * through a JavaScript interface: the page calls {@code WebViewJavascriptBridge.callHandler(name,
 * data, callback)}, the handler registered under that name runs with the data and answers through
 * its CallBackFunction; {@link #callHandler} calls a handler the page registered with
 * {@code WebViewJavascriptBridge.registerHandler(name, fn)}. Also reports scrolling to
 * ObservableScrollViewCallbacks.
 */
public class BridgeWebView extends WebView {

    /** Name of the JavaScript interface object the page side talks to. */
    public static final String NATIVE_NAME = "WebViewJavascriptBridgeNative";

    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var n=window." + NATIVE_NAME + ",h={},c={},i=0;"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(name,fn){h[name]=fn;},"
            + "callHandler:function(name,data,cb){var id='';if(cb){id='js_cb_'+(++i);c[id]=cb;}"
            + "n.send(name,data==null?null:String(data),id);},"
            + "send:function(data,cb){this.callHandler('',data,cb);},"
            + "_handleResponse:function(id,data){var cb=c[id];delete c[id];if(cb)cb(data);},"
            + "_handleMessageFromNative:function(name,data,id){var fn=h[name];"
            + "var done=function(r){n.response(id,r==null?null:String(r));};"
            + "if(fn){fn(data,done);}else{done(null);}}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "document.dispatchEvent(e);})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final List<String> startupMessages = new ArrayList<>();
    private final List<ObservableScrollViewCallbacks> scrollCallbacks = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler = new DefaultHandler();
    private ObservableScrollViewCallbacks scrollViewCallbacks;
    private ScrollState mScrollState = ScrollState.STOP;
    private boolean bridgeLoaded;
    private boolean firstScroll;
    private boolean dragging;
    private long uniqueId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeBridge(), NATIVE_NAME);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    /** Calls the page's handler {@code handlerName} with data; its answer goes to callBack. */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        String callbackId = "";
        if (callBack != null) {
            callbackId = "native_cb_" + (++uniqueId);
            responseCallbacks.put(callbackId, callBack);
        }
        String script = "WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(handlerName)
                + "," + (data == null ? "null" : JSONObject.quote(data)) + "," + JSONObject.quote(callbackId) + ");";
        if (bridgeLoaded) {
            evaluateJavascript(script, null);
        } else {
            startupMessages.add(script);
        }
    }

    @Override
    public void loadUrl(String url) {
        if (url == null || !url.startsWith("javascript:")) {
            bridgeLoaded = false;
        }
        super.loadUrl(url);
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        bridgeLoaded = false;
        super.postUrl(url, postData);
    }

    /** Called by BridgeWebViewClient: puts the page side in place and sends what waited for it. */
    void onBridgePageFinished() {
        evaluateJavascript(BRIDGE_JS, null);
        bridgeLoaded = true;
        for (String script : startupMessages) {
            evaluateJavascript(script, null);
        }
        startupMessages.clear();
    }

    private void dispatchFromPage(String handlerName, String data, final String callbackId) {
        BridgeHandler handler = handlers.get(handlerName);
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler == null) {
            return;
        }
        handler.handler(data, answer -> {
            if (callbackId != null && !callbackId.isEmpty()) {
                evaluateJavascript("WebViewJavascriptBridge._handleResponse(" + JSONObject.quote(callbackId) + ","
                        + (answer == null ? "null" : JSONObject.quote(answer)) + ");", null);
            }
        });
    }

    /** The methods the page side calls; they run on a binder thread and hand over to the main one. */
    private class NativeBridge {

        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            mainHandler.post(() -> dispatchFromPage(handlerName, data, callbackId));
        }

        @JavascriptInterface
        public void response(final String callbackId, final String data) {
            mainHandler.post(() -> {
                CallBackFunction function = responseCallbacks.remove(callbackId);
                if (function != null) {
                    function.onCallBack(data);
                }
            });
        }
    }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
        scrollViewCallbacks = callbacks;
    }

    public void addScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
        scrollCallbacks.add(callbacks);
    }

    public ScrollState getmScrollState() {
        return mScrollState;
    }

    private List<ObservableScrollViewCallbacks> allScrollCallbacks() {
        List<ObservableScrollViewCallbacks> all = new ArrayList<>(scrollCallbacks);
        if (scrollViewCallbacks != null) {
            all.add(scrollViewCallbacks);
        }
        return all;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (t > oldt) {
            mScrollState = ScrollState.UP;
        } else if (t < oldt) {
            mScrollState = ScrollState.DOWN;
        }
        for (ObservableScrollViewCallbacks callbacks : allScrollCallbacks()) {
            callbacks.onScrollChanged(t, firstScroll, dragging);
        }
        firstScroll = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                firstScroll = true;
                dragging = true;
                mScrollState = ScrollState.STOP;
                for (ObservableScrollViewCallbacks callbacks : allScrollCallbacks()) {
                    callbacks.onDownMotionEvent();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                for (ObservableScrollViewCallbacks callbacks : allScrollCallbacks()) {
                    callbacks.onUpOrCancelMotionEvent(mScrollState);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
