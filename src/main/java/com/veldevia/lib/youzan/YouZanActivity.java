/*
 * Hosts the store's browser widget inside the base web-view screen and loads the page named by the
 * launching deep link's url parameter. When the page needs a login, the presenter fetches a token
 * from the server, and the view callback syncs that token into the browser. State events keep the
 * title in step with the page. Back presses walk the page history first, and successful
 * file-picker results go to the browser.
 */
package com.veldevia.lib.youzan;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldevia.base.ui.BaseWebViewActivity;
import com.veldevia.lib.util.Utils;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.basic.YouzanBrowser;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsStateEvent;

public class YouZanActivity extends BaseWebViewActivity implements
        YouZanContract.View {
    String mUrl;
    YouzanBrowser mBrowser;
    YouZanPresenter mPresenter;

    @Override
    protected void init() {
        // mBrowser is set only in getWebView, so that method must have run by the time the
        // subscribe calls below use it.
        super.init();
        try {
            Uri data = this.getIntent().getData();
            if (data != null) {
                // If the intent has no data or parsing throws, mUrl stays null and that null is
                // what loadUrl receives.
                mUrl = (String) Utils.getUriParams(data).get("url");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mPresenter = new YouZanPresenter(this);

        // Each login request from the page triggers a fresh token fetch, whatever isLogin says.
        mBrowser.subscribe(new AbsAuthEvent() {
            @Override
            public String subscribe() {
                return super.subscribe();
            }

            @Override
            public void call(Context context, boolean isLogin) {
                mPresenter.getYouZanToken();
            }
        });
        mBrowser.subscribe(new AbsStateEvent() {
            @Override
            public void call(Context context) {
                //用作动态更新标题、页面销毁前的回调
                mTitleView.setText(mBrowser.getTitle());
            }
        });
        mBrowser.loadUrl(mUrl);
    }

    @Override
    protected WebView getWebView() {
        // Creates the browser and stores it in mBrowser in the same step as handing it to the base
        // class.
        return mBrowser = new YouzanBrowser(this);
    }

    @Override
    protected boolean needDefaultToolBar() {
        return false;
    }

    @Override
    protected WebViewClient getWebViewClient() {
        return null;
    }

    @Override
    public void getYouZanTokenSuccess(YouzanToken token) {
        // Records that a token has been pushed into the browser.
        synced = true;
        mBrowser.sync(token);
    }

    public void onBackPressed() {
        // pageGoBack reports whether the page could step back in its own history; the screen
        // closes only when it could not.
        if (mBrowser.pageGoBack()) {
            return;
        }
        super.onBackPressed();
    }

    boolean synced = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results reach the browser; cancelled picks are dropped here.
        if (resultCode == RESULT_OK) {
            mBrowser.receiveFile(requestCode, data);
        }
    }
}
