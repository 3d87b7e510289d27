/*
 * Hosts a WebView supplied by a subclass inside a shared layout with back, close and right
 * buttons, a progress bar and an error page. init inserts the WebView at the bottom of its group,
 * turns on cookies, and wraps the subclass's WebViewClient in WebViewClientDelegate, which
 * forwards navigation, page and certificate callbacks to it and then updates the close button and
 * error page itself. Back walks the WebView's history before falling back to the activity's own
 * back handling, while close finishes directly. onDestroy detaches and destroys the WebView.
 */
package com.veldevia.base.ui;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ClientCertRequest;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldevia.base.R;

/**
 * h5的activity一般功能都相同，处理都相同，这里将一些常见逻辑抽取到父类
 */

public abstract class BaseWebViewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Key for a request method and its two values, get and post, for subclasses.
     */
    protected static final String REQUEST_METHOD = "request_method";
    protected static final String GET = "get";
    protected static final String POST = "post";
    /**
     * 返回按钮
     */
    protected View mBackBtn;
    /**
     * 关闭按钮
     */
    protected View mCloseBtn;
    /**
     * 标题
     */
    protected TextView mTitleView;
    /**
     * 右上角子标题区域
     */
    protected TextView mSubTitleView;
    /**
     * 子标题点击按钮
     */
    protected View mRightBtn;
    /**
     * webview 根布局
     */
    protected LinearLayout mWebRootView;
    /**
     * 加载错误布局
     */
    protected View mErrorLayout;
    protected ImageView mIvRight;

    /**
     * Group the WebView is inserted into at index 0.
     */
    protected RelativeLayout mWebViewGroup;

    /**
     * Button on the error layout; it hides the error page and reloads.
     */
    protected View mReload;

    protected WebView mWebView;

    /**
     * Shown and advanced by BaseWebChromeClient, hidden when progress reaches 100.
     */
    public ProgressBar mProgressBar;

    @Override
    protected int layoutRes() {
        return R.layout.activity_webview;
    }

    @Override
    protected boolean needTranslucentStatus() {
        return false;
    }

    /**
     * 右上角子标题点击
     */
    protected void onSubTitleClick() {
    }

    @Override
    protected void init() {
        mWebRootView = (LinearLayout) findViewById(R.id.web_root_view);
        mWebViewGroup = (RelativeLayout) findViewById(R.id.webview_gourp);
        mErrorLayout = findViewById(R.id.empty_layout);
        mReload = findViewById(R.id.reload_btn);
        // getWebView is called once here; the subclass creates the view, while adding and
        // destroying it is handled in this class.
        mWebView = getWebView();
        final CookieManager cookieManager = CookieManager.getInstance();
        // setAcceptThirdPartyCookies exists only from API 21; older versions fall back to the
        // global accept-cookie switch.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            cookieManager.setAcceptThirdPartyCookies(mWebView, true);
        } else {
            cookieManager.setAcceptCookie(true);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(params);
        // Index 0 places the WebView below the group's other children, so they draw on top of it.
        mWebViewGroup.addView(mWebView, 0);
        mBackBtn = findViewById(R.id.back);
        mCloseBtn = findViewById(R.id.close);
        mRightBtn = findViewById(R.id.sub_title_btn);
        mTitleView = (TextView) findViewById(R.id.toolbar_title);
        mSubTitleView = (TextView) findViewById(R.id.sub_title);
        mIvRight = (ImageView) findViewById(R.id.iv_right);
        mRightBtn.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);
        mProgressBar = getViewById(R.id.webview_progress);
        /**
         * webview 客户端调用
         */
        mWebView.setWebViewClient(new WebViewClientDelegate(getWebViewClient()));
        mWebView.setWebChromeClient(getWebChromeClient());
        // The error page is hidden before reload; onPageFinished shows the WebView again only if
        // no new main-frame error sets loadFail.
        mReload.setOnClickListener(v -> {
            mErrorLayout.setVisibility(View.GONE);
            mWebView.reload();
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches the three toolbar buttons by view id; other ids do nothing.
        int id = v.getId();
        if (id == R.id.sub_title_btn) {
            onSubTitleClick();

        } else if (id == R.id.back) {
            onKeyBack();
        } else if (id == R.id.close) {
            doFinish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent before destroy, and destroy is wrapped so a
        // failure is only printed instead of breaking teardown.
        if (mWebViewGroup != null) {
            mWebViewGroup.removeAllViews();
        }
        if (mWebView != null) {
            try {
                mWebView.destroy();
                mWebView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onKeyBack() {
        // When there is history, the cache is turned off so the previous page is fetched again;
        // the mode stays LOAD_NO_CACHE afterwards since nothing here sets it back.
        if (mWebView.canGoBack()) {
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebView.goBack();
            return;
        }
        super.onKeyBack();
    }

    public void displayCloseBtn(WebView webView) {
        // Close shows only while there is history to leave; INVISIBLE keeps its layout space.
        if (webView.canGoBack()) {
            mCloseBtn.setVisibility(View.VISIBLE);
        } else {
            mCloseBtn.setVisibility(View.INVISIBLE);
        }
    }

    protected abstract WebView getWebView();

    /**
     * 获得webview客户端
     *
     * @return webviewclient
     */
    protected abstract WebViewClient getWebViewClient();

    protected WebChromeClient getWebChromeClient() {
        return new BaseWebChromeClient();
    }

    class WebViewClientDelegate extends WebViewClient {

        private WebViewClient client;
        /**
         * Cleared in onPageStarted and set by a main-frame error; onPageFinished reads it to
         * decide whether to show the page again.
         */
        private boolean loadFail;

        public WebViewClientDelegate(WebViewClient client) {
            this.client = client;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlstr) {
            // Unlike the request overload, this String overload does not refresh the close button.
            if (client != null) {
                return client.shouldOverrideUrlLoading(view, urlstr);
            }
            return super.shouldOverrideUrlLoading(view, urlstr);
        }

        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Refreshes the close button from the history as it stands before the new navigation
            // is decided.
            displayCloseBtn(view);
            if (client != null) {
                return client.shouldOverrideUrlLoading(view, request);
            }
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (client != null) {
                client.onPageStarted(view, url, favicon);
            } else {
                super.onPageStarted(view, url, favicon);
            }
            //  默认开始加载时，右上角的按钮都为隐藏
            if (mRightBtn != null) {
                mRightBtn.setVisibility(View.INVISIBLE);
            }
            displayCloseBtn(view);
            // Reset for each load so an error from the previous page does not keep the error
            // layout up.
            loadFail = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (client != null) {
                client.onPageFinished(view, url);
            } else {
                super.onPageFinished(view, url);
            }
            displayCloseBtn(view);
            //  默认结束加载时，又加载失败回调在结束回调之前
            if (!loadFail) {
                // Both views are switched here because a failed load reaches onPageFinished after
                // the error callback already showed the error page.
                mWebView.setVisibility(View.VISIBLE);
                mErrorLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (client != null) {
                client.onReceivedSslError(view, handler, error);
            } else {
                super.onReceivedSslError(view, handler, error);
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            if (client != null) {
                client.onReceivedClientCertRequest(view, request);
            } else {
                super.onReceivedClientCertRequest(view, request);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // The subclass client is not consulted for errors; only this delegate reacts to them.
            super.onReceivedError(view, request, error);
            //  只有主页面出错时才显示错误页面
            if (Build.VERSION.SDK_INT >= 21) {
                // Failed sub-resources such as an image are ignored; only the main frame switches
                // to the error layout.
                if (request.isForMainFrame()) {
                    mWebView.setVisibility(View.GONE);
                    mErrorLayout.setVisibility(View.VISIBLE);
                    loadFail = true;
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            //  android6.0以下，主页面出错时回调此方法，显示错误页面
            if (Build.VERSION.SDK_INT < 23) {
                // This overload checks neither the frame nor the client; any error it receives
                // below API 23 replaces the page with the error layout.
                mWebView.setVisibility(View.GONE);
                mErrorLayout.setVisibility(View.VISIBLE);
                loadFail = true;
            }
        }
    }

    /**
     * Default chrome client; it drives mProgressBar from load progress.
     */
    public class BaseWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar hides; any lower value shows it again if hidden, so a later load
            // brings it back.
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);//加载完成
            } else {
                if (mProgressBar.getVisibility() == View.GONE)
                    mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(newProgress);//设置进度值
            }
            super.onProgressChanged(view, newProgress);

        }
    }

}
