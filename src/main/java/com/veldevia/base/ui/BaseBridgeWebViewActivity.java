/*
 * Loads a page into a JS-bridge web view. The address comes from the intent's "url" extra or data
 * URI; failing that, inline HTML comes from the "urlData" extra. init fixes the url and urlData
 * fields, lets subclasses rewrite the url through appendUrl, registers bridge handlers in
 * beforeLoadUrl, then calls startLoad. A "request_method" query parameter picks GET or POST, and
 * for POST the query string becomes the request body. The web view client forwards page start,
 * page finish and navigation events to empty hooks that subclasses override.
 */
package com.veldevia.base.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.SimpleBridgeHandler;
import com.veldevia.lib.util.LogUtil;
import com.veldevia.lib.util.Utils;
import com.veldevia.web.BaseWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

public abstract class BaseBridgeWebViewActivity extends BaseWebViewActivity {

	protected static final String POST = "post";
	protected static final String GET = "get";
	protected static final String REQUEST_METHOD = "request_method";
	public static final String NEED_TOKEN = "need_token";
	public static final String URL = "url";
	public static final String URLDATA = "urlData";
	protected String url = "";

	protected String urlData = "";


	@Override
	protected void init() {
		super.init();


		// generatorUrl runs twice here, reading the intent each time; a null result keeps the
		// field's empty default.
		url = generatorUrl() == null ? url : generatorUrl();

		// Null when no "urlData" extra is present; startLoad treats null the same as empty.
		urlData = generatorData();
		url = appendUrl(url);
		LogUtil.d(url);
		beforeLoadUrl();
		startLoad();
	}

	@Override
	protected WebView getWebView() {
		return new BaseWebView(this);
	}

	@Override
	protected WebViewClient getWebViewClient() {
		// The cast requires mWebView to be a BridgeWebView, so getWebView's result must be one.
		return new BridgeWebViewClient((BridgeWebView) mWebView) {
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
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The hook only observes the URL; the returned decision still comes from the
				// bridge client.
				doShouldOverrideUrlLoading(view, url);
				return super.shouldOverrideUrlLoading(view, url);
			}

			@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				try {
					// 解决含有中文链接时为乱码症状
					String url = URLDecoder.decode(request.getUrl().toString(), "UTF-8");
					doShouldOverrideUrlLoading(view, url);
				} catch (UnsupportedEncodingException | IllegalArgumentException e) {
					e.printStackTrace();
				}
				return super.shouldOverrideUrlLoading(view, request);
			}

		};
	}
	protected void doOnPageStarted(WebView view, String url, Bitmap favicon) {
	}

	protected void doOnPageFinished(WebView view, String url) {
	}

	protected void doShouldOverrideUrlLoading(WebView view, String url) {

	}


	/**
	 * url takes priority over urlData; when both are empty nothing is loaded. The "reload" bridge
	 * handler calls this again with the same fields.
	 */
	protected void startLoad() {
		if (!TextUtils.isEmpty(url)) {
			loadUrl(url);
		} else if (!TextUtils.isEmpty(urlData)) {
			mWebView.loadData(urlData, "text/html; charset=UTF-8", null);
		}
	}

	protected void loadUrl(final String url) {
		// Case-insensitive compare, so any method value other than some casing of "get" takes the
		// POST branch.
		if (getRequestType(url).toLowerCase().equals(GET.toLowerCase())) {
			mWebView.loadUrl(url);
		} else {
			try {
				String destUrl = url;
				// Example: "p?a=1&request_method=post" is posted to "p", with the body built by
				// Utils.getPostParams from the full url; any exception is printed and nothing is
				// loaded.
				if (destUrl.contains("?")) {
					destUrl = destUrl.substring(0, url.indexOf("?"));
				}
				mWebView.postUrl(destUrl, Utils.getPostParams(url).getBytes("utf-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Prefers a non-empty "url" extra; otherwise derives the url from the intent's data URI via
	 * Utils.getUrl. Returns null when neither source yields a value or there is no intent.
	 */
	protected String generatorUrl() {
		Intent intent = getIntent();
		String url = null;
		if (intent != null) {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null && bundle.containsKey(URL)) {
				url = bundle.getString(URL);
			}
			if (TextUtils.isEmpty(url)) {
				Uri uri = getIntent().getData();
				if (uri != null) {
					url = Utils.getUrl(uri);
				}
			}
			return url;
		} else {
			return null;
		}
	}

	private String generatorData() {
		if (getIntent() != null) {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null && bundle.containsKey(URLDATA)) {
				return bundle.getString(URLDATA);
			}
		}
		return null;
	}

	/**
	 * Registers "tel", which opens the dialer with the bridge data as the number, and "reload",
	 * which reruns startLoad; overrides should call super to keep both.
	 */
	protected void beforeLoadUrl() {
		((BridgeWebView) mWebView).registerHandler("tel", new SimpleBridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				super.handler(data, function);
				try {
					// Example: data "123" gives "tel:123"; ACTION_DIAL only fills in the dialer,
					// and a failure such as no matching activity is printed and ignored.
					Uri uri = Uri.parse("tel:" + data);
					Intent intent = new Intent(Intent.ACTION_DIAL, uri);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		((BridgeWebView) mWebView).registerHandler("reload", new SimpleBridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				super.handler(data, function);
				startLoad();
			}
		});
	}

	/**
	 * Reads request_method from the url's query parameters; returns "get" when the url is empty or
	 * the parameter is absent.
	 */
	protected String getRequestType(String url) {
		if (!TextUtils.isEmpty(url)) {
			Uri uri = Uri.parse(url);
			Map<String, String> params = Utils.getUriParams(uri);
			if (params.containsKey(REQUEST_METHOD)) {
				return params.get(REQUEST_METHOD);
			}
		}
		return GET;

	}

	/**
	 * Hook for rewriting the url before it is logged and loaded; by default it returns the url
	 * unchanged.
	 */
	public String appendUrl(String url) {
		return url;
	}
}
