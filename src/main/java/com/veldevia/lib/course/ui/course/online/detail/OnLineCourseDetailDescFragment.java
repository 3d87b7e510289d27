/*
 * Shows the course's HTML description in a web view that fills the tab and reports its scroll
 * position to the detail activity, which moves its header to match. init loads the page into the
 * web view that getContentView created, so getContentView must run first. The page gets a top
 * padding equal to the activity header height. onDestroy destroys the web view and drops the
 * reference to it.
 */
package com.veldevia.lib.course.ui.course.online.detail;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.ObservableScrollViewCallbacks;
import com.github.lzyzsd.jsbridge.ScrollState;
import com.veldevia.base.util.image.ImageUtil;
import com.veldevia.lib.course.ui.course.online.detail.weight.OnScrollChangedCallback;
import com.veldevia.web.BaseWebView;

public class OnLineCourseDetailDescFragment extends BaseOnlineCourseDetailFragment implements ObservableScrollViewCallbacks, OnScrollChangedCallback {


    BaseWebView webView;
    OnLineCourseDetailActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be OnLineCourseDetailActivity; any other host throws
        // ClassCastException here.
        mActivity = (OnLineCourseDetailActivity) context;
    }

    @Override
    protected int layoutRes() {
        // No layout resource is used; getContentView builds the view in code instead.
        return 0;
    }

    @Override
    protected void init() {
        super.init();

        // Pad the page top by the activity header height so the content starts below it
        String header = "";
        // When no activity is attached, header stays empty and the page loads with no extra
        // padding.
        if (mActivity != null) {
            header = "<style type=\"text/css\">body{padding-top: " + ImageUtil.px2dip(mActivity, mActivity.getHeaderHeight()) + "px;}</style>";
        }

        // Every literal "<body>" is replaced by the style block followed by "<head>", so a
        // description without that exact tag gets no padding.
        String html = bean.getDescription_html().replace("<body>", header + "<head>");
        // With a null base URL the page loads as about:blank, so relative links in the description
        // do not resolve against any site.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

    }

    @Override
    protected View getContentView(@LayoutRes int layoutRes, ViewGroup container) {
        webView = new BaseWebView(mContext);

        webView.setWebViewClient(new BridgeWebViewClient(webView));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);

        // Registering this fragment as the scroll callback is what makes onScrollChanged feed the
        // header position.
        webView.setScrollViewCallbacks(this);
        return webView;
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // Only the visible tab moves the header, so scrolling in a hidden tab does not shift it.
        if (mActivity != null && isVisible()) {
            mActivity.changeHeaderMarginTop(scrollY);
        }
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    @Override
    public void onScroll(int scrollY) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void scrollToTop() {
        // This needs the web view built in getContentView and not yet released by onDestroy.
        webView.scrollTo(0, 0);
    }
}
