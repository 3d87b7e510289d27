/*
 * Shows a course lesson's script page in a BaseWebView built in code, and switches lessons when
 * EventBus messages arrive. init makes the first entry of lesson_list the current schedule and
 * loads its page. onEvent replaces schedule and reloads the page when a LoadWordEvent names this
 * fragment's course. trackEvent reports a script-area click for whichever schedule is current.
 * onBaseActivityDestroy destroys the web view when the host activity ends.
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
import com.veldevia.lib.analytics.AnalyticsUtil
import com.veldevia.lib.base.bean.course.CourseScheduleBean
import com.veldevia.lib.course.bean.CourseBean
import com.veldevia.lib.course.ui.course.online.detail.BaseOnlineCourseDetailFragment
import com.veldevia.web.BaseWebView
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import java.io.Serializable

class CourseDetailWordFragment : BaseOnlineCourseDetailFragment(), IBaseActivityLifeListener {
    private var webView: BaseWebView? = null
    var schedule: CourseScheduleBean? = null

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        (context as BaseActivity).addLifeListener(this)
    }

    override fun init() {
        super.init()
        // With a null or empty lesson_list, schedule stays null and the id part of the URL becomes
        // the text null.
        if (bean.lesson_list != null && bean.lesson_list!!.isNotEmpty()) {
            schedule = bean.lesson_list!![0]
        }
        // The catch also covers the !! throwing when webView has not been set.
        try {
            webView!!.loadUrl(bean.chapter_resource_h5url + "?id=" + schedule?.id + "&auth_id=" + authId + "&isbuy=1")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 埋点
     */
    fun trackEvent() {
        // Nothing is sent while no schedule is set.
        schedule?.also {
            val attr = JSONObject()
            attr.put("clickarea", "文稿")
            attr.put("lessontitle", it.title)
            attr.put("lessonid", it.id)
            AnalyticsUtil.track("series_course_detail", attr)
        }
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

    override fun needEventBus(): Boolean {
        return true
    }

    @Subscribe
    fun onEvent(event: LoadWordEvent) {

        // post defers the work to the web view's queue. The id check ignores events for other
        // courses, and the ?. skips everything once the view has been destroyed.
        webView?.post {
            if (event.bean.id == bean.id) {
                schedule = event.schedule
                webView!!.loadUrl(bean.chapter_resource_h5url + "?id=" + event.schedule.id + "&auth_id=" + authId + "&isbuy=1")
            }
        }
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

    /**
     * Carries the target course, matched by id in onEvent, and the lesson whose page gets loaded.
     */
    class LoadWordEvent(var bean: CourseBean, var schedule: CourseScheduleBean) : Serializable
}
