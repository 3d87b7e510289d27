/*
 * Shows a web page inside the live screen with its own title bar of back and close buttons, and
 * takes over the host activity's back key while it is attached. onAttach registers the fragment as
 * the back-press listener and starts an analytics timer, and onDestroy ends that timer and
 * unregisters. beforeLoadUrl wires the title bar and tags the user agent. After each page load,
 * doOnPageFinished refreshes the title and back button and asks the page, through the "init"
 * handler, for a better title. Back presses walk the web history first and then remove the
 * fragment.
 */
package com.veldevia.app.ui.live;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.veldevia.app.R;
import com.veldevia.lib.analytics.AnalyticsUtil;
import com.veldevia.lib.web.BaseVeldeviaWebFragment;

import org.json.JSONObject;

/**
 * 直播互动
 */
public class LiveActiveFragment extends BaseVeldeviaWebFragment implements View.OnClickListener, LiveActivity.OnBackPressListener {

    View mBackBtn;
    View mCloseBtn;
    TextView mTitle;

    String title;

    LiveActivity activity;

    @Override
    protected int layoutRes() {
        return R.layout.fragment_living_webview;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host is a LiveActivity; any other host throws ClassCastException
        // here.
        activity = ((LiveActivity) context);
        activity.setOnBackPressListener(this);
        // The timer opened here is closed in onDestroy with the screen name attached, so the
        // tracked time spans attach to destroy.
        AnalyticsUtil.trackTimerBegin("$AppViewScreen");
    }

    @Override
    protected void beforeLoadUrl() {
        super.beforeLoadUrl();

        // mContentView must already hold the inflated layout here, or these lookups return null
        // and setOnClickListener below fails.
        mCloseBtn = mContentView.findViewById(R.id.webview_close);
        mBackBtn = mContentView.findViewById(R.id.webview_back);
        mTitle = (TextView) mContentView.findViewById(R.id.webview_title);
        mBackBtn.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);

        // Mark the user agent so the page knows it runs in the live screen
        webView.getSettings().setUserAgentString(
                webView.getSettings().getUserAgentString() + " Living"
        );

    }

    @Override
    protected void doOnPageFinished(WebView view, String url) {
        super.doOnPageFinished(view, url);
        // The native page title is shown first, and the JavaScript reply below may replace it.
        mTitle.setText(view.getTitle());
        // INVISIBLE rather than GONE keeps the button's space, so the surrounding layout does not
        // move as history appears.
        if (view.canGoBack()) {
            mBackBtn.setVisibility(View.VISIBLE);
        } else {
            mBackBtn.setVisibility(View.INVISIBLE);
        }
        // The reply is expected as JSON with a title string, for example {"title":"Q&A"} sets the
        // header to Q&A; a malformed reply or one without a title is only logged and leaves the
        // page title.
        webView.callHandler("init", "", data -> {
            try {
                title = new JSONObject(data).getString("title");
                mTitle.setText(title);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.webview_back:
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                break;
            case R.id.webview_close:
                // Removing with commitNowAllowingStateLoss takes effect immediately and still
                // works after state is saved; the removal leads to onDestroy, which unregisters
                // the back listener.
                activity.getSupportFragmentManager()
                        .beginTransaction()
                        .remove(this)
                        .commitNowAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            JSONObject object = new JSONObject();
            object.put("$screen_name", "直播web界面");
            AnalyticsUtil.trackTimerEnd("$AppViewScreen", object);
        }catch (Exception e) {
            e.printStackTrace();
        }
        // Clearing the listener stops the activity from calling back into a destroyed fragment.
        activity.setOnBackPressListener(null);
    }

    @Override
    public void onBackPress() {
        // Back goes through the web history first; once there is none, it reuses the close
        // button's click so both paths share the same removal.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            mCloseBtn.performClick();
        }
    }
}
