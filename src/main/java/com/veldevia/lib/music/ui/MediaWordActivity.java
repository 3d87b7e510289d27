package com.veldevia.lib.music.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldevia.base.ui.BaseWebViewActivity;

/**
 * The transcript of an audio item: its content page (extra "url") in a plain web view.
 */
public class MediaWordActivity extends BaseWebViewActivity {

    @Override
    protected WebView getWebView() {
        return new WebView(this);
    }

    @Override
    protected WebViewClient getWebViewClient() {
        return new WebViewClient();
    }

    @Override
    protected void init() {
        super.init();
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }
}
