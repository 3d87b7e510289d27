/*
 * Shows a course's description page in a BaseWebView built in code instead of from a layout, and
 * frees that view when the host activity is destroyed. onAttach registers the fragment with its
 * BaseActivity, getContentView creates the web view, init loads the page, and
 * onBaseActivityDestroy destroys the view and clears the field.
 */
package com.veldevia.lib.course.ui.course.newer.desc

import android.content.Context
import android.support.annotation.LayoutRes
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.RelativeLayout
import com.github.lzyzsd.jsbridge.BridgeWebViewClient
import com.veldevia.base.ui.BaseActivity
import com.veldevia.base.ui.IBaseActivityLifeListener
import com.veldevia.lib.course.ui.course.online.detail.BaseOnlineCourseDetailFragment
import com.veldevia.web.BaseWebView

class CourseDetailDescFragment : BaseOnlineCourseDetailFragment(), IBaseActivityLifeListener {
    private var webView: BaseWebView? = null
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        (context as BaseActivity).addLifeListener(this)
    }

    override fun init() {
        super.init()
        // For an authId of 42, this appends ?id=42&isbuy=1 to the detail page address.
        val url = bean.product_detail_h5url + "?id=" + authId + "&isbuy=1"
        // The !! throws unless getContentView has already set webView.
        webView!!.loadUrl(url)
    }

    override fun getContentView(@LayoutRes layoutResID: Int, parent: ViewGroup): View? {
        webView = BaseWebView(mContext)
        webView!!.webViewClient = BridgeWebViewClient(webView)
        val layoutParams = RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        webView!!.layoutParams = layoutParams
        return webView
    }

    override fun layoutRes(): Int {
        return 0
    }

    override fun onBaseActivityDestroy(context: Context) {
        try {
            webView?.let {
                it.destroy()
                webView = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
