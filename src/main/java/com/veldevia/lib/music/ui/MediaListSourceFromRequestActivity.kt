/*
 * Shows a paged audio list fetched from the server through MediaApiService, with a toggle that
 * flips the sort order and reloads. Each successful page is checked against the listen history on
 * a background thread so that played items get isRead. The currently playing item is then marked.
 * Later player events arriving over EventBus go through onEvent and refreshListView, which update
 * isSelected and playState on the adapter's items and redraw each row. isPause ties events
 * together so that a playState 1 event only refreshes after a non-1 event.
 */
package com.veldevia.lib.music.ui

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.veldevia.base.ui.BaseLoadMoreAdapter
import com.veldevia.base.util.http.ResponseBody
import com.veldevia.base.util.http.RetrofitUtils
import com.veldevia.base.util.intent.ActivityBuilder
import com.veldevia.db.ListenHistoryDaoHelper
import com.veldevia.lib.analytics.AnalyticsUtil
import com.veldevia.lib.base.bean.MediaBean
import com.veldevia.lib.base.interfaces.media.IMediaGlobalHide
import com.veldevia.lib.base.ui.base.BaseVeldeviaRecyclerActivity
import com.veldevia.lib.music.R
import com.veldevia.lib.music.api.MediaApiService
import com.veldevia.lib.third.common.media.IMediaBean
import com.veldevia.lib.third.inter.PluginsManager
import com.veldevia.lib.util.Utils

import io.reactivex.Flowable

import java.util.HashMap

import org.greenrobot.eventbus.Subscribe

/** * 音频列表 app通过请求方式从后台获取 */
class MediaListSourceFromRequestActivity : BaseVeldeviaRecyclerActivity<ResponseBody<MediaBean>>(), IMediaGlobalHide {

    /**
     * Sent as the "sort" request value; starts at "0" and is switched between "0" and "1" by the
     * order toggle in init.
     */
    var orderParam = "0"

    override fun getAdapter(): BaseLoadMoreAdapter<*, *> {
        return MediaListAdapter()
    }

    override fun getRequestParams(): Map<String, String>? {
        val map = HashMap<String, String>()
        map["sort"] = orderParam
        return map
    }

    override fun getFlowable(params: Map<String, String>): Flowable<ResponseBody<MediaBean>> {
        // getRequestParams builds a HashMap, so the cast to MutableMap holds for that map.
        return RetrofitUtils.getApiService(MediaApiService::class.java).getMediaList(params as MutableMap<String, String>?)
    }

    override fun getCustomToolBar(): Int {
        return com.veldevia.base.R.layout.toolbar_layout_nodivider
    }

    override fun layoutRes(): Int {
        return R.layout.activity_everydaymedia_list
    }

    /**
     * The base class handles the page first, then the page's beans are checked against listen
     * history and the playing item, if any, is marked.
     */
    override fun onHttpSuccess(bean: ResponseBody<MediaBean>) {
        super.onHttpSuccess(bean)
        val list = bean.list
        checkIsRead(list)
        val playing = PluginsManager.getMusic().getPlaying(mContext)
        if (playing != null)
            refreshListView(playing)
    }

    override fun init() {
        super.init()
        val orderBy = findViewById<TextView>(R.id.tv_orderby)
        val orderByIcon = findViewById<ImageView>(R.id.iv_orderby_icon)
        // The label shows the opposite of the current order: tapping while it reads positive sends
        // "0" and shows reverse, and vice versa. A label matching neither string leaves orderParam
        // unchanged but still reloads.
        orderBy.setOnClickListener {
            val text = orderBy.text
            val positive = getString(R.string.media_positive)
            val reverse = getString(R.string.media_reverse)
            when (text) {
                positive -> {
                    orderBy.text = getString(R.string.media_reverse)
                    orderByIcon.setImageResource(R.mipmap.media_reverse)
                    orderParam = "0"
                }
                reverse -> {
                    orderBy.text = getString(R.string.media_positive)
                    orderByIcon.setImageResource(R.mipmap.media_positive)
                    orderParam = "1"
                }
            }
            // page is reset to 0 before onLoadMore so the new sort is requested from the first
            // page rather than appended after the loaded ones.
            page = 0
            onLoadMore()
        }
        findViewById<View>(R.id.search_input).setOnClickListener {
            ActivityBuilder(context, MediaSearchActivity::class.java).start()
            AnalyticsUtil.track("audio_list_search_click")
        }
    }

    private fun checkIsRead(list: List<MediaBean>) {
        // Runs the per-item database lookups off the UI thread. Beans with a history record get
        // isRead set in place. Only the final redraw is posted back to the UI thread.
        Thread(Runnable {
            for (bean in list) {
                val beanD = ListenHistoryDaoHelper.getInstance().getDataById(bean.id)
                if (beanD != null) {
                    bean.isRead = true
                }
            }
            this@MediaListSourceFromRequestActivity.runOnUiThread { mAdapter.notifyDataSetChanged() }
        }).start()
    }

    override fun needEventBus(): Boolean {
        return true
    }

    /**
     * Set after any refreshing event whose playState is not 1, and cleared by the next playState 1
     * event.
     */
    var isPause = false

    @Subscribe
    public fun onEvent(bean: IMediaBean) {
        // Events with isChangeState false and events with playState 4 are ignored entirely.
        if (bean.isChangeState == false || bean.playState == 4) {
            return
        }
        // Example: events with playState 2, 1, 1 refresh on the 2 and the first 1 only. A
        // playState 1 event arriving before any other refresh nothing.
        if (bean.playState != 1) {
            refreshListView(bean)
            isPause = true
        } else {
            if (isPause) {
                isPause = false
                refreshListView(bean)
            }
        }
    }

    private fun refreshListView(bean: IMediaBean) {
        try {
            // Updates the play marks of the listed items to match the given item
            mRecyclerView.post {
                val adapter = mAdapter
                // Runs inside post, so it reads the adapter data as it stands once queued UI work
                // has finished.
                val datas = adapter.data as List<IMediaBean>
                if (!Utils.isEmptyList(datas)) {
                    val clickIndex = datas.size
                    for (j in 0 until clickIndex) {
                        datas[j].isSelected = false
                        if (datas[j].id == bean.id) {
                            // Only the item whose id matches is selected, unless the event's
                            // playState is 3. It also takes the event's isRead and playState.
                            datas[j].isSelected = bean.playState != 3
                            datas[j].isRead = bean.isRead
                            datas[j].playState = bean.playState
                        } else {
                            // Every other item gets playState 3, the same value that leaves the
                            // matching item unselected.
                            datas[j].playState = 3
                        }
                        adapter.notifyItemChanged(j)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * Opens this screen with the given MediaBean stored under the "bean" extra.
         */
        fun start(context: Context, bean: MediaBean) {
            ActivityBuilder(context, MediaListSourceFromRequestActivity::class.java).extra("bean", bean).start()
        }
    }
}
