/*
 * Shows a full-screen player for one media item and controls playback through the music plugin
 * from PluginsManager. init picks the item id from a cached list plus an "index" extra, from an
 * "id" parameter in the launch URI, or from what the plugin reports as playing, and then asks the
 * presenter to load that item. The IMediaListView callback startPlayByRequestBean renders the
 * loaded item and either syncs with the plugin's current playback or starts a new one. After that,
 * the screen follows IMediaBean events through initUIByServiceBean, and button clicks call the
 * plugin or the presenter. mPlayingMedia is the shared state; the click handlers and onEvent
 * return early while it is null.
 */
package com.veldevia.lib.music.ui

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.veldevia.base.ui.BaseActivity
import com.veldevia.base.util.image.ImageUtil
import com.veldevia.base.util.intent.ActivityBuilder
import com.veldevia.lib.analytics.AnalyticsUtil
import com.veldevia.lib.base.bean.MediaBean
import com.veldevia.lib.base.bean.collect.CollectBean
import com.veldevia.lib.base.interfaces.media.IMediaGlobalHide
import com.veldevia.lib.base.utils.GoPraiseDialogUtil
import com.veldevia.lib.base.utils.LoginUtil
import com.veldevia.lib.base.utils.NetWorkDialogUtil
import com.veldevia.lib.base.utils.ShareCallBackUtil
import com.veldevia.lib.base.widget.ProgressImageView
import com.veldevia.lib.imageloader.ImageLoaderUtil
import com.veldevia.lib.music.R
import com.veldevia.lib.music.R2
import com.veldevia.lib.third.common.media.IMediaBean
import com.veldevia.lib.third.common.share.ShareBean
import com.veldevia.lib.third.inter.PluginsManager
import com.veldevia.lib.util.ACache
import com.veldevia.lib.util.GsonUtil
import com.veldevia.lib.util.ProgressDialogUtil
import com.veldevia.lib.util.Utils
import com.veldevia.user.dao.UserDaoHelper

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

class MediaPlayerActivity : BaseActivity(), IMediaGlobalHide, IMediaListView {
    @BindView(R2.id.top_close_btn)
    lateinit var topCloseBtn: View

    @BindView(R2.id.media_player_favorite_btn)
    lateinit var favoriteBtn: View

    @BindView(R2.id.media_player_word_btn)
    lateinit var wordBtn: View

    @BindView(R2.id.media_player_list_btn)
    lateinit var listBtn: View

    @BindView(R2.id.media_player_share_btn)
    lateinit var shareBtn: View

    @BindView(R2.id.header_layout_temp)
    lateinit var mHeaderViewTemp: View

    @BindView(R2.id.header_layout)
    lateinit var mHeaderView: RelativeLayout

    @BindView(R2.id.media_player_seekbar)
    lateinit var mMediaPlayerSeekBar: SeekBar

    @BindView(R2.id.media_player_current_time)
    lateinit var mMediaPlayerCurrentTime: TextView

    @BindView(R2.id.media_player_total_time)
    lateinit var mMediaPlayerTotalTime: TextView

    @BindView(R2.id.media_player_favorite_icon)
    lateinit var mMediaPlayerFavoriteIcon: ImageView

    @BindView(R2.id.media_player_avatar)
    lateinit var mMediaPlayerAvatar: ImageView

    @BindView(R2.id.media_player_time_layout)
    lateinit var mMediaPlayerTimeLayout: View

    @BindView(R2.id.media_player_title)
    lateinit var mMediaPlayerTitle: TextView

    @BindView(R2.id.duration_text)
    lateinit var mDurationText: TextView

    @BindView(R2.id.position_text)
    lateinit var mPositionText: TextView

    @BindView(R2.id.play_btn)
    lateinit var mPlayBtn: ProgressImageView

    @BindView(R2.id.next_btn)
    lateinit var mNextBtn: ImageView

    @BindView(R2.id.prev_btn)
    lateinit var mPrevBtn: ImageView

    /**
     * Is true while the user drags the seek bar, so mSetProgress does not move the thumb away from
     * the user's finger during the drag.
     */
    private var isSeekBarOnTouch: Boolean = false
    /**
     * 正在播放的id
     */
    internal var mMediaId: String? = null
    /**
     * 来源数据
     */
    internal var mMediaList: List<MediaBean>? = null
    /**
     * 正在播放的数据
     */
    internal var mPlayingMedia: MediaBean? = null

    /**
     * 从缓存列表打开时的位置
     */
    internal var mIndex = -1

    internal var mPresenter: IMediaListPresenter = MediaListPresenterImpl(this)

    /**
     * Listens for the "com.veldevia.lib.music.taskComplete" broadcast and repeats the same
     * showReceviedPoint call that init makes. It is registered only at the end of init.
     */
    var taskCompleteReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            showReceviedPoint("top", 206)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Plays the slide-in-from-bottom animation on entry. finish plays the matching close
        // animation.
        overridePendingTransition(R.anim.activity_slide_from_bottom_open,0)
    }
    override fun needEventBus(): Boolean {
        return true
    }
    override fun needTrackAppViewScreen(): Boolean {
        return true
    }
    override fun init() {

        val window = window
        val decor = window.decorView
        // OR-ing keeps the decor view's existing flags and adds the light-status-bar flag.
        decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        setSwipeBackEnable(false)
        // An "index" extra means the caller saved the list in ACache under
        // "MediaPlayerActivityCache". If that cache is missing, all three fields stay unset and
        // the fallback below applies.
        if (intent != null && intent.hasExtra("index")) {
            val mDataArray =
                ACache.get(this@MediaPlayerActivity).getAsJSONArray("MediaPlayerActivityCache")
            if (mDataArray != null) {
                mMediaList = GsonUtil.jsonToList(mDataArray.toString(), MediaBean::class.java)
                mIndex = intent.getIntExtra("index", 0)
                mMediaId = mMediaList!![mIndex].id
            }
        } else {
            // Without an index extra, only the "id" query parameter of the launch URI is used.
            // mMediaList stays null in that case.
            val uri = intent.data
            if (uri != null) {
                val map = Utils.getUriParams(uri)
                if (map.containsKey("id")) {
                    mMediaId = map["id"]
                }
            }
        }

        // This fallback runs only if both earlier paths left no id and no list. It takes the
        // plugin's currently playing item and reloads its list from ACache under the key returned
        // by getSource. A failed parse is swallowed, so the id can still be set while the list
        // stays null.
        if (TextUtils.isEmpty(mMediaId) && Utils.isEmptyList(mMediaList) && PluginsManager.getMusic() != null) {
            val mc = PluginsManager.getMusic().getPlaying(mContext)
            if (mc != null) {
                mMediaId = mc.id
                try {
                    mMediaList = GsonUtil.jsonToList(
                        ACache.get(
                            mContext
                        ).getAsString(PluginsManager.getMusic().getSource(mContext)), MediaBean::class.java
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }

        // With no id from any source, the activity closes before the receiver is registered.
        // onDestroy relies on this order by wrapping unregisterReceiver in a try.
        if (TextUtils.isEmpty(mMediaId)) {
            finish()
            return
        }
        // Loading the item is asynchronous from this screen's view. The UI fills in only when
        // startPlayByRequestBean receives the bean.
        mPresenter = MediaListPresenterImpl(this@MediaPlayerActivity)
        mPresenter.getMediaById(mMediaId)
        showReceviedPoint("top", 206)
        registerTaskCompleteReceiver()
    }

    private fun registerTaskCompleteReceiver() {
        val filter = IntentFilter()
        filter.addAction("com.veldevia.lib.music.taskComplete")
        registerReceiver(taskCompleteReceiver, filter)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        // The temp header is measured by layout, and its height is copied to the real header only
        // when it is larger. Repeated focus changes can grow the header but never shrink it.
        val height = mHeaderViewTemp.measuredHeight
        if (height > mHeaderView.measuredHeight) {
            mHeaderView.layoutParams.height = height
        }
    }

    /**
     * A "collect" event is tracked only when the item became collected. An "audio_play_view" event
     * is tracked in both cases, with the Chinese label chosen by the new state. This method needs
     * mPlayingMedia to be set, because it writes the new flag into it before redrawing the icon.
     */
    override fun changeCollectBtnState(bean: CollectBean) {
        if (bean.isCollected) {
            try {
                val json = JSONObject()
                json.put("content_type", "audio")
                json.put("content_id",bean.collectId)
                json.put("content_name", bean.collectName)
                AnalyticsUtil.track("collect",json)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val jsonView = JSONObject()
        jsonView.put("activity", if(bean.isCollected) "收藏" else "取消收藏")
        jsonView.put("audio_title", mPlayingMedia?.title)
        jsonView.put("audio_id", mMediaId)
        AnalyticsUtil.track("audio_play_view",jsonView)

        mPlayingMedia!!.setCollected(bean.isCollected)

        changeFavoriteIconState(mPlayingMedia!!)
    }

    /**
     * Renders the bean first, then pushes the current source list to the plugin if there is one.
     * If the plugin is already playing this same id, only the UI is synced and playback is left
     * alone; otherwise playback starts from the source list.
     */
    override fun startPlayByRequestBean(bean: MediaBean) {
        initUI(bean)
        if (PluginsManager.getMusic() != null) {

            if (!Utils.isEmptyList(mMediaList)) {
                PluginsManager.getMusic().setSource(mContext, GsonUtil.ObjectToJson(mMediaList))
            }
            val mc = PluginsManager.getMusic().getPlaying(mContext)
            //当正在播放的对象就是展示对象
            if (mc != null && mMediaId == mc.id) {
                initUIByServiceBean(mc)
            } else {
                startPlayBySource()
            }
        }
    }

    /**
     * Only a MediaBean becomes mPlayingMedia; another IMediaBean just updates the views. Both time
     * labels are reset to "00:00" until the first service update arrives.
     */
    fun initUI(bean: IMediaBean) {
        if (bean is MediaBean) {
            mPlayingMedia = bean
        }
        val mAvatarUrl = bean.author_photo+ "@500w"
        ImageLoaderUtil.displayImage(mAvatarUrl, mMediaPlayerAvatar)
        mMediaPlayerTitle.text = bean.title
        mDurationText.text = "00:00"
        mPositionText.text = "00:00"
        changeFavoriteIconState(bean)
    }

    /**
     * Picks the selected or normal favorite icon from the bean's is_fav flag. It does not change
     * any state.
     */
    private fun changeFavoriteIconState(bean: IMediaBean) {
        if (bean.is_fav) {
            mMediaPlayerFavoriteIcon.setImageResource(R.mipmap.media_player_activity_favorite_icon_selected)
        } else {
            mMediaPlayerFavoriteIcon.setImageResource(R.mipmap.media_player_activity_favorite_icon_normal)
        }
    }

    /**
     * Builds the playlist handed to the plugin from a copy of mMediaList and finds the last entry
     * with the playing id. For example, with list [A, B, C] and B playing, the index is 1. With D
     * playing, D is inserted in front, giving [D, A, B, C] with index 0. The source list is never
     * modified.
     */
    private fun startPlayBySource() {
        val list = ArrayList<MediaBean>()
        if (!Utils.isEmptyList(mMediaList)){
            list.addAll(mMediaList!!)
        }
        var index = list.indexOfLast {
            it.id == mPlayingMedia!!.id
        }
        if (index == -1){
            list.add(0, mPlayingMedia!!)
            index = 0
        }

        PluginsManager.getMusic().startPlay(
            mContext,
            GsonUtil.ObjectToJson(list),
            index
        )
    }

    override fun layoutRes(): Int {
        return R.layout.media_player_activity
    }

    override fun needDefaultToolBar(): Boolean {
        return false
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.activity_slide_from_top_close)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The share request code matches the one passed to openShare. Points and share tracking happen
        // only on RESULT_OK, but the praise dialog shows either way.
        if (requestCode == ShareCallBackUtil.SHARE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // On RESULT_OK the result intent must carry a "type" extra. Its raw value goes to
                // the presenter for points, and its converted form from getTypeStr goes to
                // analytics.
                val type = data!!.getStringExtra("type")
                val from = ShareCallBackUtil.getTypeStr(type)
                try {
                    val json = JSONObject()
                    json.put("type", "audio")
                    json.put("share_way", from)
                    json.put("content_id",mPlayingMedia!!.id)
                    json.put("content_name", mPlayingMedia!!.title)
                    AnalyticsUtil.track("share",json)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mPresenter.addScoreAfterShare(mPlayingMedia!!.id,type,"audio")
            }
            GoPraiseDialogUtil.show(mContext, "分享")
        }
    }

    /**
     * Shows a loading dialog while the author photo (with a suffix appended) loads, with
     * R.mipmap.ic_music_share as the fallback resource. Only the success callback dismisses the
     * dialog and opens sharing. SHARE_REQUEST_CODE is passed so the result comes back to
     * onActivityResult.
     */
    fun onShareBtnClick(view: View) {
        if (mPlayingMedia == null) {
            return
        }
        if (PluginsManager.getShare() == null) {
            return
        }
        val dialog = ProgressDialogUtil.progress(mContext, R.string.loading)
        dialog.show()
        ImageLoaderUtil.displayCenterCropImage(view.context,
                mPlayingMedia!!.author_photo+"@150w", R.mipmap.ic_music_share,
                object : ImageLoaderUtil.SimpleImageLoadingCallBack() {
                    override fun onSuccess(bitmap: Bitmap) {
                        try {
                            dialog.dismiss()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        val bean = mPlayingMedia!!
                        val shareBean = ShareBean(
                                bean.content_url,
                                bean.title,
                                bean.author_title + "：" + bean.author_name,
                                ImageUtil.saveShareImage(view.context, bitmap),
                                bean.outer_url,
                                "分享")
                        shareBean.shareType = ShareBean.Media
                        PluginsManager.getShare().openShare(view.context,
                                ShareCallBackUtil.SHARE_REQUEST_CODE, shareBean)
                    }
                })
    }

    /**
     * The checks run in this order: an item must be loaded, a fast double click is ignored, and a
     * logged-out user is sent to login. Only after all three does the presenter collect the item.
     * The icon changes only in changeCollectBtnState, not here.
     */
    fun onFavoriteBenClick(view: View) {
        if (mPlayingMedia == null) {
            return
        }
        if (Utils.isFastDoubleClick()) {
            return
        }
        if (!UserDaoHelper.getInstance().hasLoginUser()) {
            LoginUtil.startLoginActivity(mContext)
            return
        }

        try {
            mPresenter.doCollect(mPlayingMedia!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun onWordBtnClick(view: View) {
        if (mPlayingMedia == null) {
            return
        }
        // Opens the transcript screen, passing the item's content_url under "url".
        ActivityBuilder(view.context, MediaWordActivity::class.java)
                .extra("url", mPlayingMedia!!.content_url)
                .start()
    }

    fun onListBtnClick(view: View) {
        if (mPlayingMedia == null) {
            return
        }

        // Opens the list screen without extras. That screen is named as reading its list from the
        // service rather than from this activity.
        ActivityBuilder(this, MediaListSourceFromServiceActivity::class.java)
                .start()
    }

    /**
     * If the event marks a state change to 5 for a different id than the one shown, the activity
     * loads that item through the presenter instead of drawing the event. The call is posted to
     * the avatar view so it runs on the view's thread. Every other event is drawn by
     * initUIByServiceBean.
     */
    @Subscribe
    fun onEvent(bean: IMediaBean) {
        if (mPlayingMedia == null) {
            return
        }
        if (bean.isChangeState) {
            if (bean.playState == 5 && bean.id != mPlayingMedia!!.id) {
                mMediaPlayerAvatar.post({
                    mPresenter.getMediaById(bean.id)
                })
                return
            }
        }
        initUIByServiceBean(bean)
    }

    /**
     * All updates run inside a post on the avatar view, so they run on that view's thread even
     * when events arrive on another one. Position is divided by 1000 before formatting while
     * duration is used as is; for example, position 65000 and duration 65 both format as
     * turnTime(65). Title and avatar are redrawn only on state-change events.
     */
    fun initUIByServiceBean(bean: IMediaBean) {
        mMediaPlayerAvatar.post {
            mPlayingMedia!!.setEveryState(bean)

            mPositionText.text = Utils.turnTime(bean.position / 1000)
            mDurationText.text = Utils.turnTime(bean.duration.toInt())

            mMediaPlayerTotalTime.text = Utils.turnTime(bean.duration.toInt())
            mSetProgress(bean)

            if (bean.isChangeState) {
                mMediaPlayerTitle.text = bean.title

                ImageLoaderUtil.displayImage(bean.author_photo+ "@500w", mMediaPlayerAvatar)
            }

            // Seeking is disabled in state 3: the listener is detached and the bar is disabled. In
            // any other state the listener is attached again.
            if (bean.playState != 3) {
                mMediaPlayerSeekBar.setOnSeekBarChangeListener(onSeekBarChangeListener)

                mMediaPlayerSeekBar.isEnabled = true
            } else {
                mMediaPlayerSeekBar.setOnSeekBarChangeListener(null)
                mMediaPlayerSeekBar.isEnabled = false
            }

            // State 1 shows the pause image with no spinner. Every other state shows the play
            // image, with the loading spinner only in states 4 and 5.
            if (bean.playState == 1) {
                mPlayBtn.setImageResource(R.drawable.media_detail_pause_btn)
                mPlayBtn.setLoading(false)
            } else {
                mPlayBtn.setImageResource(R.drawable.media_detail_play_btn)
                if (bean.playState == 4 || bean.playState == 5) {
                    mPlayBtn.setLoading(true)
                } else {
                    mPlayBtn.setLoading(false)
                }
            }

            // The prev and next buttons are enabled from the plugin's hasPrev and hasNext answers.
            // Unlike the other plugin calls, getMusic() is not null-checked here.
            if (!PluginsManager.getMusic().hasPrev(mContext)) {
                mPrevBtn.setImageResource(R.mipmap.media_detail_prev_btn_disable)
                mPrevBtn.isEnabled = false
            } else {
                mPrevBtn.setImageResource(R.mipmap.media_detail_prev_btn)
                mPrevBtn.isEnabled = true
            }
            if (!PluginsManager.getMusic().hasNext(mContext)) {
                mNextBtn.setImageResource(R.mipmap.media_detail_next_btn_disable)
                mNextBtn.isEnabled = false
            } else {
                mNextBtn.setImageResource(R.mipmap.media_detail_next_btn)
                mNextBtn.isEnabled = true
            }
        }
    }

    /**
     * The whole update is skipped while the user drags. State 3 resets the bar and both time
     * labels to zero. States 1 and 2 move the thumb to position; other states keep the current
     * thumb.
     */
    private fun mSetProgress(bean: IMediaBean) {
        if (!isSeekBarOnTouch) {
            mMediaPlayerSeekBar.max = bean.maxDuration
            if (bean.playState == 3) {
                mMediaPlayerSeekBar.progress = 0

                mMediaPlayerCurrentTime.text = "00:00"
                mPositionText.text = "00:00"
            } else if (bean.playState == 1 || bean.playState == 2) {
                mMediaPlayerSeekBar.progress = bean.position
            }
            // Secondary progress is percent of maxDuration in integer math, multiplying before
            // dividing. For example, max 200000 and percent 50 give 100000.
            mMediaPlayerSeekBar.secondaryProgress = bean.maxDuration * bean.percent / 100
        }
    }

    @OnClick(R2.id.next_btn, R2.id.prev_btn, R2.id.play_btn
            , R2.id.top_close_btn, R2.id.media_player_favorite_btn
            , R2.id.media_player_word_btn, R2.id.media_player_list_btn, R2.id.media_player_share_btn)
    /**
     * Play, next and prev are debounced by isFastDoubleClick. Their action is placed in a
     * Flowable's subscribe body, so it runs only if and when checkMediaNetWork subscribes to that
     * Flowable. The other buttons act at once, and the transcript and share buttons log an
     * "audio_play_view" event first.
     */
    fun onBtnClick(view: View) {
        if (mPlayingMedia == null){
            return
        }
        val i = view.id
        when (i) {
            R.id.play_btn, R.id.next_btn, R.id.prev_btn -> {
                if (Utils.isFastDoubleClick()) {
                    return
                }
                NetWorkDialogUtil.checkMediaNetWork(
                    view.context,
                    Flowable.create(object : FlowableOnSubscribe<Any> {
                        override fun subscribe(emitter: FlowableEmitter<Any>) {
                            if (PluginsManager.getMusic() != null) {
                                when (i) {
                                    R.id.play_btn -> {
                                        // This reads mPlayingMedia when the Flowable runs, not
                                        // when the button was tapped. A state change in between
                                        // can therefore pick a different branch.
                                        if (mPlayingMedia!!.isPlayingOrLoadingOrWillStart) {
                                            //正在播放
                                            PluginsManager.getMusic().pausePlay(view.context)
                                        } else if (mPlayingMedia!!.playState == 2) {
                                            //暂停状态
                                            PluginsManager.getMusic().resumePlay(view.context)
                                        } else {
                                            //停止状态
                                            startPlayBySource()
                                        }
                                    }
                                    R.id.next_btn -> {
                                        PluginsManager.getMusic().nextPlay(view.context)
                                    }
                                    R.id.prev_btn -> {
                                        PluginsManager.getMusic().prevPlay(view.context)
                                    }
                                }
                            }
                        }
                    }, BackpressureStrategy.BUFFER)
                )

            }
            R.id.top_close_btn -> onTopCloseBtnClick(view)

            R.id.media_player_favorite_btn -> onFavoriteBenClick(view)
            R.id.media_player_word_btn -> {
                //统计
                val jsonView = JSONObject()
                jsonView.put("activity", "文字稿")
                jsonView.put("audio_title", mPlayingMedia?.title)
                jsonView.put("audio_id", mMediaId)
                AnalyticsUtil.track("audio_play_view",jsonView)
                onWordBtnClick(view)
            }
            R.id.media_player_list_btn -> onListBtnClick(view)
            R.id.media_player_share_btn -> {
                //统计
                val jsonView = JSONObject()
                jsonView.put("activity", "分享")
                jsonView.put("audio_title", mPlayingMedia?.title)
                jsonView.put("audio_id", mMediaId)
                AnalyticsUtil.track("audio_play_view",jsonView)
                onShareBtnClick(view)
            }
        }
    }

    fun onTopCloseBtnClick(view: View) {
        finish()
    }

    private var onSeekBarChangeListener: SeekBar.OnSeekBarChangeListener =
            object : SeekBar.OnSeekBarChangeListener {

                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // Progress uses the same unit as position, so it is divided by 1000 for
                    // display. For example, 90500 shows turnTime(90). This also fires for
                    // programmatic updates from mSetProgress, not only for drags.
                    mMediaPlayerCurrentTime.text = Utils.turnTime((progress / 1000))
                    mPositionText.text = Utils.turnTime((progress / 1000))
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    // Sets the flag that pauses mSetProgress and shows the time overlay while
                    // dragging.
                    isSeekBarOnTouch = true

                    mMediaPlayerTimeLayout.visibility = View.VISIBLE
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    isSeekBarOnTouch = false
                    if (PluginsManager.getMusic() != null) {
                        // A seek is clamped to at most 3000 before the end. For example, with max
                        // 180000, a drop at 179000 seeks to 177000, while a drop at 100000 seeks
                        // unchanged.
                        val prograss =
                                if (seekBar.progress >= seekBar.max - 3000) seekBar.max - 3000 else seekBar.progress
                        PluginsManager.getMusic().seekTo(mContext, prograss)
                    }
                    mMediaPlayerTimeLayout.visibility = View.INVISIBLE
                }
            }

    override fun onDestroy() {
        super.onDestroy()

        // The try covers the case where init finished early and the receiver was never registered;
        // unregistering then throws and the exception is only printed. The close event is still
        // tracked afterwards.
        try {
            unregisterReceiver(taskCompleteReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        //统计
        val jsonView = JSONObject()
        jsonView.put("activity", "收起播放器")
        jsonView.put("audio_title", mPlayingMedia?.title)
        jsonView.put("audio_id", mMediaId)
        AnalyticsUtil.track("audio_play_view",jsonView)
    }
}
