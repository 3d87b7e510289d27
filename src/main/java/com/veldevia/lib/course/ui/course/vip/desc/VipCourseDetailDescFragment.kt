/*
 * Shows a course's description page in a web view built in code and answers the page's
 * "getCourseDetail" bridge call with the current course as JSON. getContentView creates the
 * BaseWebView and its bridge client, and init then registers the handler and loads the URL, so the
 * view must exist before init runs. onAttach registers the fragment as a lifecycle listener of its
 * host BaseActivity, and onBaseActivityDestroy destroys the web view when that activity is
 * destroyed.
 */
package com.veldevia.lib.course.ui.course.vip.desc

import android.content.Context
import android.support.annotation.LayoutRes
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.github.lzyzsd.jsbridge.BridgeWebViewClient
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.github.lzyzsd.jsbridge.SimpleBridgeHandler
import com.veldevia.base.ui.BaseActivity
import com.veldevia.base.ui.IBaseActivityLifeListener
import com.veldevia.lib.base.utils.H5Url
import com.veldevia.lib.course.ui.course.online.detail.BaseOnlineCourseDetailFragment
import com.veldevia.lib.course.ui.course.vip.VipCourseDetailActivity
import com.veldevia.lib.third.inter.PluginsManager
import com.veldevia.lib.util.GsonUtil
import com.veldevia.web.BaseWebView

class VipCourseDetailDescFragment : BaseOnlineCourseDetailFragment(), IBaseActivityLifeListener {
    /**
     * No layout resource is used; getContentView ignores the id it receives and builds the view in
     * code.
     */
    override fun layoutRes(): Int {
        return 0
    }

    private var webView: BaseWebView? = null
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        (context as BaseActivity).addLifeListener(this)
    }

    override fun init() {
        super.init()
        webView!!.let {
            it.registerHandler("getCourseDetail", object : SimpleBridgeHandler() {
                override fun handler(data: String?, function: CallBackFunction?) {
                    super.handler(data, function)
                    // The page receives the course bean serialized by Gson at the moment it asks,
                    // not at load time.
                    function!!.onCallBack(GsonUtil.ObjectToJson(bean))
                }
            })
            var courseDetailUrl = H5Url.COURSE_DETAIL
            // Only the "zhiku" resource type gets a course-specific URL, with bean.id formatted
            // into it. Every other type loads the fixed COURSE_DETAIL address.
            if (VipCourseDetailActivity.resourceType == "zhiku") {
                courseDetailUrl = String.format(H5Url.COURSE_DETAIL_ZHIKU, bean!!.id)
                if (PluginsManager.getVeldevia() != null) {
                    PluginsManager.getVeldevia().setCookie(courseDetailUrl)
                }
            }
            it.loadUrl(courseDetailUrl)
        }
    }

    override fun getContentView(@LayoutRes layoutResID: Int, parent: ViewGroup): View? {
        webView = BaseWebView(mContext)
        // BridgeWebViewClient is needed for the JS bridge handler registered in init to receive
        // calls.
        webView?.webViewClient = BridgeWebViewClient(webView)
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        webView?.layoutParams = params

        return webView
    }

    override fun onBaseActivityDestroy(context: Context) {
        try {
            if (null != webView) {
                webView?.destroy()
                // Clearing the field after destroy stops a second destroy call on the same web
                // view.
                webView = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
