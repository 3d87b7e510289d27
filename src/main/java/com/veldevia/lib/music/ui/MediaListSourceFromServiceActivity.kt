/*
 * Shows the audio list that the music plugin has cached, loading it once from ACache without any
 * network request or paging. The list is parsed from the JSON string stored under the plugin's
 * source key, and the screen closes if that fails. The screen then marks the playing item and runs
 * the same background listen-history check as the request-based list. After that, player events
 * over EventBus update selection and play state, and scroll to the active row. Closing goes
 * through finish so that the slide-out animation is applied.
 */
package com.veldevia.lib.music.ui

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SimpleItemAnimator
import android.widget.ImageView

import butterknife.BindView

import com.veldevia.base.ui.BaseActivity
import com.veldevia.base.widget.pull.LoadMoreRecyclerView
import com.veldevia.base.widget.pull.swipe.SwipeRefreshLayout
import com.veldevia.db.ListenHistoryDaoHelper
import com.veldevia.lib.base.bean.MediaBean
import com.veldevia.lib.base.interfaces.media.IMediaGlobalHide
import com.veldevia.lib.music.R
import com.veldevia.lib.third.common.media.IMediaBean
import com.veldevia.lib.third.inter.PluginsManager
import com.veldevia.lib.util.ACache
import com.veldevia.lib.util.GsonUtil
import com.veldevia.lib.util.Utils

import org.greenrobot.eventbus.Subscribe

/**
 * 音频列表 app直接从service获取缓存
 */
class MediaListSourceFromServiceActivity : BaseActivity(), IMediaGlobalHide {
    @BindView(R.id.iv_resize)
    lateinit var iv_resize: ImageView
    @BindView(R.id.recycler)
    lateinit var mRecyclerView: LoadMoreRecyclerView
    @BindView(R.id.swipe_refresh)
    lateinit var mSwipe: SwipeRefreshLayout
    lateinit var mAdapter: MediaListAdapter
    override fun init() {
        // The list here is filled once from the cache, so pull-to-refresh is turned off. Change
        // animations are disabled so the per-row notifyItemChanged calls in refreshListView redraw
        // without a crossfade.
        mSwipe.isEnabled = false
        mAdapter = MediaListAdapter()
        (mRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = mAdapter
        // The plugin's source value is used as the ACache key for the cached list JSON.
        val source = PluginsManager.getMusic().getSource(mContext)
        var list: List<MediaBean>
        try {
            list = GsonUtil.jsonToList(ACache.get(mContext).getAsString(source), MediaBean::class.java)
            mAdapter.setDatas(list, false)
            mAdapter.notifyDataSetChanged()
        } catch (e: Exception) {
            // Any failure to read or parse the cache, such as a missing entry or bad JSON, closes
            // the screen before the player state or history are touched.
            finish()
            return
        }
        // The playing item is marked before the read check is started. Both end up changing the
        // same bean objects.
        val playing = PluginsManager.getMusic().getPlaying(mContext)
        if (playing != null)
            refreshListView(playing)
        checkIsRead(list)
        iv_resize.setOnClickListener { finish() }
    }

    private fun checkIsRead(list: List<MediaBean>) {
        // Database lookups run on a new thread. Matching beans are marked isRead in place, then
        // the whole list is redrawn on the UI thread.
        Thread(Runnable {
            for (bean in list) {
                val beanD = ListenHistoryDaoHelper.getInstance().getDataById(bean.id)
                if (beanD != null) {
                    bean.isRead = true
                }
            }
            this@MediaListSourceFromServiceActivity.runOnUiThread { mAdapter.notifyDataSetChanged() }
        }).start()
    }

    override fun layoutRes(): Int {
        return R.layout.dialog_media_list
    }

    override fun needDefaultToolBar(): Boolean {
        return false
    }

    override fun needEventBus(): Boolean {
        return true
    }

    override fun finish() {
        // The close transition is set before super.finish, giving no enter animation and the
        // slide-from-top close animation on exit.
        overridePendingTransition(0, R.anim.activity_slide_from_top_close)
        super.finish()
    }

    /**
     * Back goes through finish so it uses the same exit animation.
     */
    override fun onKeyBack() {
        finish()
    }

    /**
     * Set after a refreshing event whose playState is not 1, and cleared by the next playState 1
     * event, which then refreshes once.
     */
    var isPause = false

    @Subscribe
    fun onEvent(bean: IMediaBean) {
        // Same filtering as the request-based list: events with isChangeState false or playState 4
        // are dropped.
        if (bean.isChangeState == false || bean.playState == 4) {
            return
        }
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
            // Updates the play marks of the listed items and scrolls to the given item
            mRecyclerView.post {
                val datas = mAdapter.data as List<IMediaBean>
                if (!Utils.isEmptyList(datas)) {
                    val clickIndex = datas.size
                    for (j in 0 until clickIndex) {
                        datas[j].isSelected = false
                        if (datas[j].id == bean.id) {
                            datas[j].isSelected = bean.playState != 3
                            datas[j].isRead = bean.isRead
                            datas[j].playState = bean.playState
                            // Besides updating the matching row's marks, brings that row into
                            // view.
                            mRecyclerView.scrollToPosition(j)
                        } else {
                            datas[j].playState = 3
                        }
                        mAdapter.notifyItemChanged(j)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
