package com.facebook.react.views.webview;

/**
 * RN的WebViewClient，可在RN的包外创建（ReactWebViewClient的构造方法是protected）
 */
public class MyReactWebViewClient extends ReactWebViewManager.ReactWebViewClient {
}
