/*
 * Fragment that creates its own BaseWebView, loads the URL from its arguments and reports page
 * events to subclasses through empty hook methods. onCreateView inflates the layout, inserts the
 * WebView at the bottom of the web group, and installs a JsBridge BridgeWebViewClient subclass:
 * page start and finish call super then the do hook, while navigation checks call the hook before
 * super. It then runs beforeLoadUrl and loads the URL, after appendUrl has had a chance to rewrite
 * it. onDestroy detaches and destroys the WebView.
 */
package com.veldevia.base.ui;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.veldevia.base.R;
import com.veldevia.lib.util.LogUtil;
import com.veldevia.web.BaseWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public abstract class BaseWebViewFragment extends Fragment {

    public static final String URL = "url";
    protected String url = "";

    protected BaseWebView webView;
    /**
     * 根view
     */
    protected View mContentView;
    RelativeLayout webViewGroup;

    public ProgressBar progressBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        /**
         * 渲染的layout
         */
        mContentView = LayoutInflater.from(getContext()).inflate(layoutRes(), container, false);
        webViewGroup = (RelativeLayout) mContentView.findViewById(R.id.webview_gourp);
        // The fragment builds the WebView itself and adds it at index 0, so the group's other
        // children draw over it.
        webView = new BaseWebView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        webViewGroup.addView(webView, 0);
        progressBar = (ProgressBar) mContentView.findViewById(R.id.webview_progress);
        // getArguments must be set and hold URL; a fragment created without arguments throws
        // NullPointerException here.
        url = appendUrl(getArguments().getString(URL));
        LogUtil.d(url);
        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                doOnPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                doOnPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlstr) {
                // The hook only observes; its result does not change the return value, which stays
                // the bridge client's decision.
                doShouldOverrideUrlLoading(view, urlstr);
                return super.shouldOverrideUrlLoading(view, urlstr);
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String raw = request.getUrl().toString();
                String url = raw;
                try {
                    // Plus signs become %2B first so URLDecoder keeps them instead of turning them
                    // into spaces; for example a?q=a+b%20c becomes a?q=a%2Bb%20c and decodes to
                    // a?q=a+b c.
                    url = URLDecoder.decode(raw.replace("+", "%2B"), "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
                doShouldOverrideUrlLoading(view, url);
                // The hook gets the decoded URL, but super still sees the original request.
                return super.shouldOverrideUrlLoading(view, request);
            }

        });
        webView.setWebChromeClient(getWebChromeClient());
        // Runs after both clients are installed and before loading, so subclasses can still adjust
        // the WebView in time.
        beforeLoadUrl();
        webView.loadUrl(url);
        return mContentView;
    }

    protected int layoutRes() {
        return R.layout.activity_webview;
    }

    protected WebChromeClient getWebChromeClient() {
        return new BaseWebChromeClient();
    }

    protected void doOnPageFinished(WebView view, String url) {

    }

    protected void doOnPageStarted(WebView view, String url, Bitmap favicon) {

    }

    protected void doShouldOverrideUrlLoading(WebView view, String url) {

    }

    /**
     * 在加载url前的处理
     */
    protected abstract void beforeLoadUrl();



    /**
     * Returns the argument unchanged by default; an override changes the URL that is both logged
     * and loaded.
     */
    public String appendUrl(String url) {
        return url;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is removed from its parent before destroy, then the field is cleared.
        if (webViewGroup != null) {
            webViewGroup.removeAllViews();
        }
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Default chrome client; it drives progressBar from load progress.
     */
    public class BaseWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar hides; lower values show it again if hidden and set the bar's value.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);//加载完成
            } else {
                if (progressBar.getVisibility() == View.GONE)
                    progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);//设置进度值
            }
            super.onProgressChanged(view, newProgress);

        }
    }


}
