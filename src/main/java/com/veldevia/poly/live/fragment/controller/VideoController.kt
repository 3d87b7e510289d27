/*
 * Implements a FrameLayout overlay for a Polyv video player. It inflates a toolbar and a control
 * bar, wires the back, share, speed, audio/video, play/pause, seek and fullscreen controls, and
 * auto-hides them after a timeout. A main-looper Handler drives two message loops: mHide hides the
 * overlay, and mSeekBarProgress calls updateSeekBar, which reschedules itself at each whole second
 * of playback. Player callbacks are posted to that handler, then update the play button, loading
 * layer and time labels. For on-demand video, playStatusCacheAndUpload stores "started" and "all
 * played" states locally and reports them to the server, never lowering a stored status.
 */
package com.veldevia.poly.live.fragment.controller

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView

import com.easefun.polyvsdk.video.PolyvVideoView
import com.veldevia.base.event.PlayStatusChangeEvent
import com.veldevia.base.util.ScreenUtils
import com.veldevia.base.util.ToastUtil
import com.veldevia.base.util.http.RetrofitUtils
import com.veldevia.base.util.rx.RxAndroidUtil
import com.veldevia.dao.poly.PlayStatusDaoHelper
import com.veldevia.lib.analytics.AnalyticsUtil
import com.veldevia.lib.base.interfaces.poly.IPolyVideoListener
import com.veldevia.lib.polyv.R
import com.veldevia.lib.third.inter.PluginsManager
import com.veldevia.poly.api.PlayApiService
import com.veldevia.poly.event.PlayCompleteEvent
import com.veldevia.poly.live.fragment.VideoType
import com.veldevia.poly.live.fragment.holder.PolyVodViewHolder
import com.veldevia.poly.live.fragment.holder.VideoBaseViewHolder
import com.veldevia.poly.live.fragment.holder.VodBaseViewHolder
import com.veldevia.poly.live.util.PolyvTimeUtils
import com.veldevia.user.dao.UserDaoHelper

import com.veldevia.base.ui.BaseActivity
import com.veldevia.base.rx.ResultException
import com.veldevia.base.rx.SubscriberCallBack
import com.veldevia.base.util.http.CallBackResult

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * 点播播放器的控制部分View 全屏状态下的View隐藏效果
 *
 */
class VideoController @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), IVideoController {
    /**
     * 默认显示时间5秒
     */
    val mDefaultShowTimeout = 5000

    /**
     * 1秒总共有 mMaxSeekBar 份
     */
    val mMaxSeekBar = 1000L
    /**
     * Assign a holder here before any on-demand action. The setter gives the holder a
     * back-reference to this controller. For PolyVod it shows the time labels and captures the
     * PolyvVideoView used for audio mode and status upload. The speed label is hidden only for
     * live video, so a null value shows speed and hides time.
     */
    var mVideoViewHolder: VideoBaseViewHolder? = null
        set(value) {
            value?.mVideoController = this
            if (value?.videoType == VideoType.PolyVod) {
                mTimeContainer.visibility = View.VISIBLE
                mVideoView = (value as PolyVodViewHolder).mPolyVodVideoView
            } else {
                mTimeContainer.visibility = View.INVISIBLE
            }
            if (value?.videoType == VideoType.PolyLive) {
                mSpeed.visibility = View.GONE
            } else {
                mSpeed.visibility = View.VISIBLE
            }
            field = value
        }

    /**
     * Handler message codes: mHide triggers hide(), and mSeekBarProgress triggers updateSeekBar().
     */
    val mHide = 1
    val mSeekBarProgress = 3
    /**
     * While true, updateSeekBar leaves the time label and thumb alone, so the thumb does not jump
     * back under the user's finger. A user drag sets it and release clears it.
     */
    var mDragging = false//滚动中

    //播放器的状态
    private var mPlayState: Boolean = false
    /**
     * Only toggles visibility. The click listener is wired once in init, while this value still
     * has its default of true.
     */
    var mNeedFullScreenBtn = true
        set(value) {
            if (value) {
                mFullScreenBtn.visibility = View.VISIBLE
            } else {
                mFullScreenBtn.visibility = View.GONE
            }
            field = value
        }

    /**
     * 是否隐藏分享按钮
     */
    var isHideShare: Boolean = false
        set(value) {
            // In landscape, onConfigurationChanged always hides the share button. The value is
            // only stored then and is applied when the screen returns to portrait.
            if (!ScreenUtils.isLandscape(context)) {
                mShareBtn.visibility = if (value) View.GONE else View.VISIBLE
            }
            field = value
        }

    /**
     * 是否有PC站的教程
     */
    var hasPcUrl = true
        set(value) {
            // Same rule as isHideShare: in landscape the value is stored and takes effect on the
            // next portrait configuration.
            if (!ScreenUtils.isLandscape(context)) {
                iv_pc_url.visibility = if (value) View.VISIBLE else View.GONE
            }
            field = value
        }

    //view
    private var mPolyVideoListener: IPolyVideoListener? = null

    /**
     * Non-null only after a PolyVod holder has been assigned. Audio switching and status upload
     * silently do nothing while it is null.
     */
    private var mVideoView: PolyvVideoView? = null

    private lateinit var mVideoController: View
    private lateinit var mToolbarContainer: View
    private lateinit var mToolbar: View
    private lateinit var mBackBtn: View
    private lateinit var mTitle: TextView
    private lateinit var mShareBtn: View
    private lateinit var mSpeed: TextView
    private lateinit var mAudio: ImageView
    private lateinit var iv_pc_url: View

    private lateinit var mControlContainer: View
    private lateinit var mPlayBtn: ImageButton
    private lateinit var mSeekBar: SeekBar
    private lateinit var mTimeContainer: View //在线视频没有时间控件需要隐藏
    lateinit var mCurrentTime: TextView
    private lateinit var mTotalTime: TextView
    private lateinit var mFullScreenBtn: ImageButton
    private lateinit var mProgressLayout: View
    private lateinit var mProgressBar: ProgressBar
    private lateinit var mProgressTitle: TextView

    /**
     * Pauses through the holder and forces the button back to the play icon without waiting for a
     * player callback.
     */
    fun stopVideo() {
        mVideoViewHolder?.pause()
        changePlayState(false)
    }


    /**
     * Latches after the first "all played" upload, so later ticks in the final 30 seconds do not
     * send it again for this controller.
     */
    private var statusUploadSuccess: Boolean = false

    private var startVid: String? = ""

    /**
     * Kotlin runs init blocks in source order, and mHandler is assigned only in the later init
     * block. Code here may use mHandler only inside listeners and lambdas that run after
     * construction.
     */
    init {
        //加载布局
        LayoutInflater.from(context).inflate(R.layout.include_video_controller, this, true)
        // If the host context does not implement IPolyVideoListener, the cast throws, the listener
        // stays null, and every ?. callback on it is skipped.
        try {
            mPolyVideoListener = context as IPolyVideoListener
        } catch (e: Exception) {
        }
        //初始化控件
        mVideoController = findViewById(R.id.video_controller)
        mToolbarContainer = findViewById(R.id.toolbar_container)
        mToolbar = findViewById(R.id.toolbar)
        mBackBtn = findViewById(R.id.back_btn)
        mTitle = findViewById(R.id.video_title)
        mShareBtn = findViewById(R.id.share_btn)
        mSpeed = findViewById(R.id.tv_speed)
        mAudio = findViewById(R.id.iv_audio)
        iv_pc_url = findViewById(R.id.iv_pc_url)

        mControlContainer = findViewById(R.id.control_container)
        mPlayBtn = findViewById(R.id.play_btn)
        mSeekBar = findViewById(R.id.seekbar)

        mTimeContainer = findViewById(R.id.time_container)
        mCurrentTime = findViewById(R.id.current_time)
        mTotalTime = findViewById(R.id.total_time)
        mFullScreenBtn = findViewById(R.id.full_screen)
        mProgressLayout = findViewById(R.id.progress_layout)
        mProgressBar = findViewById(R.id.progress)
        mProgressTitle = findViewById(R.id.progress_title)

        //添加控件点击事件
        mBackBtn.setOnClickListener { v -> (context as BaseActivity).onKeyBack() }
        // The host activity must implement View.OnClickListener. The button itself is passed so
        // the host can tell share and PC-tutorial clicks apart.
        mShareBtn.setOnClickListener { v -> (context as View.OnClickListener).onClick(mShareBtn) }
        // mVideoViewHolder is still null during construction, so this check passes and the speed
        // listener is installed. For live holders the setter hides the label instead.
        if (mVideoViewHolder?.videoType !== VideoType.PolyLive) {
            mSpeed.setOnClickListener {
                // The label text is the speed state, cycling 0.75x → 1.0x → 1.25x → 1.5x → 1.75x →
                // 2.0x → 0.75x. Any other text leaves the speed unchanged and only resets the hide
                // timer. The holder must be a PolyVodViewHolder, or the cast fails.
                val speed = mSpeed.text as String
                val polyVodViewHolder = mVideoViewHolder as PolyVodViewHolder
                when (speed) {
                    "1.0x" -> {
                        polyVodViewHolder.speed = 1.25f
                        mSpeed.text = "1.25x"
                    }
                    "0.75x" -> {
                        polyVodViewHolder.speed = 1f
                        mSpeed.text = "1.0x"
                    }
                    "1.25x" -> {
                        polyVodViewHolder.speed = 1.5f
                        mSpeed.text = "1.5x"
                    }
                    "1.5x" -> {
                        polyVodViewHolder.speed = 1.75f
                        mSpeed.text = "1.75x"
                    }
                    "1.75x" -> {
                        polyVodViewHolder.speed = 2.0f
                        mSpeed.text = "2.0x"
                    }
                    "2.0x" -> {
                        polyVodViewHolder.speed = 0.75f
                        mSpeed.text = "0.75x"
                    }
                }
                // Any interaction restarts the five-second auto-hide.
                resetHideTime(mDefaultShowTimeout)
            }
        }

        mVideoView?.let {
            if (playMode != it.priorityMode) {
                it.changeMode(playMode)
            }
        }

        // Toggles between audio-only and video playback based on the player's current
        // priorityMode. The analytics event records the mode being switched to.
        mAudio.setOnClickListener {
            val polyVodViewHolder = mVideoView
            if (polyVodViewHolder != null) {
                val jsonObject = JSONObject()
                if ("audio" == polyVodViewHolder.priorityMode) {
                    changePlayMode("video")
                    jsonObject.put("action", "视频")
                } else {
                    changePlayMode("audio")
                    jsonObject.put("action", "音频")
                }
                AnalyticsUtil.track("course_audio_video", jsonObject)
            }

        }

        iv_pc_url.setOnClickListener {
            (context as View.OnClickListener).onClick(iv_pc_url)
        }

        // show() runs first so the controls stay visible with a fresh timer. The flag is flipped
        // after the holder call, so the icon reflects the new state.
        mPlayBtn.setOnClickListener {
            show()
            if (mPlayState) {
                mVideoViewHolder?.pause()
            } else {
                mVideoViewHolder?.start()
            }
            changePlayState(!mPlayState)
        }
        // Progress is measured in thousandths of the duration.
        mSeekBar.max = mMaxSeekBar.toInt()
        mSeekBar.thumbOffset = 10
        mSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, i: Int, b: Boolean) {
                // 拖动进度条
                if (mVideoViewHolder == null) {
                    return
                }
                // Programmatic updates from updateSeekBar arrive with b false and stop here. Only
                // user drags rewrite the time label.
                if (!b) return
                when (mVideoViewHolder!!.videoType) {
                    VideoType.PolyVod -> {
                        resetHideTime(mDefaultShowTimeout)
                        mDragging = true
                        val duration = (mVideoViewHolder as VodBaseViewHolder).duration()
                        // Multiplying as Long avoids Int overflow for long videos: 3,000,000 ms ×
                        // 1000 exceeds Int.MAX_VALUE. For example, 600,000 ms at i = 250 gives
                        // 150,000 ms.
                        val newPosition = (duration.toLong() * i / mMaxSeekBar)
                        mCurrentTime.text = PolyvTimeUtils.generateTime(newPosition)
                    }
                    else -> {}
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                if (!seekBar.isSelected)
                    seekBar.isSelected = true
            }

            // The actual seek happens only on release. While dragging, only the label changes.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (mVideoViewHolder == null) {
                    return
                }

                when (mVideoViewHolder!!.videoType) {
                    VideoType.PolyVod -> {
                        if (seekBar.isSelected)
                            seekBar.isSelected = false
                        val duration = (mVideoViewHolder as VodBaseViewHolder).duration()
                        var progress = (duration.toLong() * seekBar.progress / mMaxSeekBar).toInt()
                        // Only the exact extremes are nudged. A thumb at 1000 of 600,000 ms gives
                        // 600,000, which becomes 595,000, five seconds before the end. A thumb at
                        // 0 seeks to 200 ms.
                        if (progress == duration) progress -= 5000
                        if (progress == 0) progress += 200
                        (mVideoViewHolder as VodBaseViewHolder).seekTo(progress)
                        // Cleared after seeking so the next updateSeekBar tick resumes driving the
                        // thumb.
                        mDragging = false
                    }
                    else -> {}
                }
            }
        })

        // mNeedFullScreenBtn still holds its default of true here, so the listener is always
        // attached during construction.
        if (mNeedFullScreenBtn) {
            mFullScreenBtn.setOnClickListener { v ->
                if (ScreenUtils.isLandscape(context)) {
                    ScreenUtils.setPortrait(context as Activity)
                } else {
                    ScreenUtils.setLandscape(context as Activity)
                    //防止点击全屏后来不及隐藏，所以这里延迟隐藏
                    mHandler.postDelayed({ hide() }, 200)
                }
            }
        } else {
            mFullScreenBtn.visibility = View.GONE
        }

        // When the system bars reappear, for example after a swipe in fullscreen, the controls are
        // shown with them.
        ScreenUtils.setOnSystemUiVisibilityChange(context as Activity
        ) { visibility ->
            if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                show()
            }
        }

        //初始化view
        onConfigurationChanged(null)
        // Paired with unRegisterController in destroy().
        VideoControllerManager.registerController(this)
    }

    /**
     * 隐藏全部view
     */
    fun hide() {
        // In landscape the system bars are hidden too, 400 ms later, after the controls are gone.
        mToolbarContainer.visibility = View.GONE
        mControlContainer.visibility = View.GONE
        if (ScreenUtils.isLandscape(context)) {
            mHandler.postDelayed({ ScreenUtils.hideSystemUI(context as Activity) }, 400)
        }
    }

    /**
     * 展示全部view后隐藏
     *
     * @param timeout 自动隐藏的延迟时间
     */
    fun show(timeout: Int) {
        // A negative timeout cancels auto-hide and keeps the controls up. The pending seek-bar
        // message is removed before one is sent, so only one update chain runs. In landscape the
        // system bars return after 200 ms.
        mToolbarContainer.visibility = View.VISIBLE
        mControlContainer.visibility = View.VISIBLE

        // The audio switch appears only when the current video has an audio path. Its icon shows
        // the mode a tap would switch to.
        if (hasAudio()) {
            mAudio.visibility = View.VISIBLE
            mVideoView?.let {
                if ("audio" == it.priorityMode) {
                    mAudio.setImageResource(R.drawable.switch_video)
                } else {
                    mAudio.setImageResource(R.drawable.switch_audio)
                }
            }
        } else {
            mAudio.visibility = View.GONE
        }

        resetHideTime(timeout)
        mHandler.removeMessages(mSeekBarProgress)
        mHandler.sendEmptyMessage(mSeekBarProgress)
        if (ScreenUtils.isLandscape(context)) {
            mHandler.postDelayed({ ScreenUtils.showSystemUI(context as Activity) }, 200)
        }
    }

    fun show() {
        show(mDefaultShowTimeout)
    }

    fun setProgressTitle(title: String) {
        mProgressTitle.text = "即将播放$title"
    }

    fun setTitle(title: String) {
        mTitle.text = title
    }

    /**
     * Runs on the main looper, so posted work and message handling always touch views on the UI
     * thread.
     */
    internal lateinit var mHandler: Handler

    /**
     * 返回是否正在显示
     */
    private val isShowing: Boolean
        get() = mControlContainer.visibility == View.VISIBLE

    /**
     * Work is posted so view updates run on the main thread whatever thread the player calls from.
     * For on-demand video it reports a play start and reapplies the shared playMode. updateSeekBar
     * then starts the once-per-second update loop.
     */
    override fun onVideoStart() {
        mHandler.post {
            when (mVideoViewHolder?.videoType) {
                VideoType.PolyVod -> {
                    startVid = mVideoView?.currentVid
                    mPolyVideoListener?.onVodStart()
                    playStatusCacheAndUpload(STATUS_PLAYSTART)

                    // playMode lives in the companion, so a mode chosen on one video carries over
                    // to the next one and to other controllers.
                    if (hasAudio() && mVideoView != null) {
                        //恢复上次选择的播放模式
                        if (mVideoView?.priorityMode != playMode) {
                            changePlayMode(
                                playMode
                            )
                        }
                    }
                }
                else -> {}
            }

            // Clearing the "coming next" title before hide() leaves nothing stale for the next
            // loading state.
            mProgressTitle.text = ""
            initTime()
            hide()
            changePlayState(true)
            updateSeekBar()
        }
    }

    /**
     * Stops the loading layer and resets the button to play. Only on-demand failures reach the
     * host listener.
     */
    override fun onVideoFail() {
        mHandler.post {
            when (mVideoViewHolder?.videoType) {
                VideoType.PolyVod -> {
                    mPolyVideoListener?.onVodFail()
                }
                else -> {}
            }
            onLoading(false)
            changePlayState(false)
        }
    }

    /**
     * Besides resetting loading and button state, on-demand stops broadcast PlayCompleteEvent with
     * the current vid, which may be null.
     */
    override fun onVideoStop() {
        mHandler.post {
            when (mVideoViewHolder?.videoType) {
                VideoType.PolyVod -> {
                    mPolyVideoListener?.onVodStop()
                    mVideoView?.let {
                        val video = it.video
                        EventBus.getDefault().post(PlayCompleteEvent(video?.vid))
                    }
                }
                else -> {}
            }
            onLoading(false)
            changePlayState(false)
        }
    }

    /**
     * Returns the whole loading layer, bar plus title, not the bare ProgressBar.
     */
    override fun getProgressBar(): View {
        return mProgressLayout
    }

    private fun showProgressBar() {
        mProgressLayout.visibility = View.VISIBLE
    }

    private fun hideProgressBar() {
        mProgressTitle.text = ""
        mProgressLayout.visibility = View.GONE
    }

    /**
     * Sets the total time only for on-demand video. Live video keeps the time container invisible.
     */
    private fun initTime() {
        when (mVideoViewHolder?.videoType) {
            VideoType.PolyVod -> {
                mVideoViewHolder?.let {
                    val duration = (it as VodBaseViewHolder).duration()
                    mTotalTime.text = PolyvTimeUtils.generateTime(duration.toLong())
                }
            }
            else -> {}
        }
    }

    /**
     * The single place that keeps mPlayState and the button icon in step.
     */
    private fun changePlayState(state: Boolean) {
        mPlayState = state
        changePlayBtnState()
    }

    private fun changePlayBtnState() {
        if (mPlayState) {
            mPlayBtn.setImageResource(R.drawable.btn_pause)
        } else {
            mPlayBtn.setImageResource(R.drawable.btn_play)
        }
    }

    /**
     * 更新SeekBar的显示
     */
    fun updateSeekBar() {
        when (mVideoViewHolder?.videoType) {
            VideoType.PolyVod -> {
                var position = (mVideoViewHolder as VodBaseViewHolder).currentPosition()
                val duration = (mVideoViewHolder as VodBaseViewHolder).duration()
                if (isShowing) {
                    val maxSeekBar = mMaxSeekBar
                    val totalSecond = duration / maxSeekBar * maxSeekBar
                    var newPosition = position.toLong()
                    if ((mVideoViewHolder?.isCompleted()
                            ?: throw NullPointerException()) || newPosition > totalSecond
                    ) {
                        newPosition = totalSecond
                        position = totalSecond.toInt()
                    }
                    if (!mDragging) {
                        mCurrentTime.text = PolyvTimeUtils.generateTime(newPosition)
                        if (totalSecond > 0) {
                            mSeekBar.progress = (maxSeekBar * newPosition / totalSecond).toInt()
                        } else {
                            mSeekBar.progress = 0
                        }
                    }
                    val percent = (mVideoViewHolder as VodBaseViewHolder).bufferPercentage()
                    // Buffer percent maps onto the 0–1000 scale: 40 gives 400.
                    mSeekBar.secondaryProgress = (maxSeekBar * percent / 100).toInt()
                    // The button is re-synced from the player each tick, correcting state changes
                    // the controller did not initiate.
                    changePlayState(mVideoViewHolder?.isPlaying() ?: throw NullPointerException())
                }
                val delayTime = mMaxSeekBar
                // The delay aligns the next tick with the next whole second of position: 62,500
                // gives 500 ms. A clamped position is a multiple of 1000, so it waits a full
                // second.
                mHandler.sendMessageDelayed(
                    mHandler.obtainMessage(mSeekBarProgress),
                    delayTime - position % delayTime
                )
                // Once the duration is known, the chapter is marked fully played in the last 30
                // seconds, or on completion for shorter videos. The flag is never reset, so this
                // happens once per controller.
                if (duration > 0 && position + 30000 > duration &&
                    (duration > 30000 || mVideoViewHolder?.isCompleted() == true)
                ) {
                    // The flag is set before the upload starts, so ticks during a pending request
                    // do not send again. The return is safe because nothing follows inside this
                    // branch.
                    if (statusUploadSuccess) return
                    statusUploadSuccess = true
                    playStatusCacheAndUpload(STATUS_ALL_PLAYED)
                }
            }
            else -> {}
        }
    }

    /**
     * Cancels any pending hide first, so only the newest timeout counts. A negative delay leaves
     * no hide scheduled.
     */
    private fun resetHideTime(delayedTime: Int) {
        mHandler.removeMessages(mHide)
        if (delayedTime < 0) return
        mHandler.sendMessageDelayed(mHandler.obtainMessage(mHide), delayedTime.toLong())
    }

    /**
     * Called with null from init to set the initial layout. Landscape hides share and the PC
     * tutorial, shows the title, drops the toolbar below the status bar, and pads the right edge
     * by the navigation bar height. Portrait restores those according to isHideShare and hasPcUrl.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        if (ScreenUtils.isLandscape(context)) {
            mShareBtn.visibility = View.GONE
            iv_pc_url.visibility = View.GONE
            mTitle.visibility = View.VISIBLE
            val params = mToolbar.layoutParams as LinearLayout.LayoutParams
            params.topMargin = ScreenUtils.getStatusBarHeight(context)
            mFullScreenBtn.setImageResource(R.drawable.polyv_btn_exitfulls)
            if (ScreenUtils.hasNavigationBar(context)) {
                mVideoController.setPadding(0, 0, ScreenUtils.getNavigationBarHeight(context), 0)
            }
        } else {
            if (!isHideShare)
                mShareBtn.visibility = View.VISIBLE
            if (hasPcUrl)
                iv_pc_url.visibility = View.VISIBLE
            mTitle.visibility = View.INVISIBLE
            val params = mToolbar.layoutParams as LinearLayout.LayoutParams
            params.topMargin = 0
            mFullScreenBtn.setImageResource(R.drawable.polyv_btn_fullscreen)
            if (ScreenUtils.hasNavigationBar(context)) {
                mVideoController.setPadding(0, 0, 0, 0)
            }
        }
    }

    /**
     * Unregisters, clears all pending messages and posted runnables (which ends the seek-bar loop
     * and hide timers), then destroys the holder. Exceptions from these steps are swallowed.
     */
    fun destroy() {
        VideoControllerManager.unRegisterController(this)
        try {
            mHandler.removeCallbacksAndMessages(null)
            mVideoViewHolder?.destroy()
        } catch (E: Exception) {

        }
    }

    /**
     * A tap toggles the overlay. Showing it uses the default five-second timeout.
     */
    override fun onSingleTap() {
        if (isShowing) {
            hide()
        } else {
            show()
        }
    }

    /**
     * Posted so the loading layer can be toggled from any thread.
     */
    override fun onLoading(loading: Boolean) {
        mHandler.post {
            if (loading) {
                showProgressBar()
            } else {
                hideProgressBar()
            }
        }
    }

    /**
     * Runs after the first init block, so the Handler exists only once the view is fully built.
     */
    init {
        mHandler = object : Handler(Looper.getMainLooper()) {
            /*
             * @see android.os.Handler#dispatchMessage(android.os.Message)
             * 有消息到来时，首先检查有无消息回调接口，有则交给回调接口来处理消息，无则检查有无消息回调方法
             * 有消息回调方法，则交给回调方法来处理消息，无则自己处理消息
             */
            override fun dispatchMessage(msg: Message) {
                // super.dispatchMessage runs posted Runnables. Those messages have what 0, which
                // matches neither code, so they are not also treated as hide or update requests.
                super.dispatchMessage(msg)
                when (msg.what) {
                    mHide -> hide()
                    mSeekBarProgress -> updateSeekBar()
                }
            }
        }
    }

    /**
     * seekBar 是否可用
     */
    fun seekBarEnable(enable: Boolean) {
        mSeekBar.isEnabled = enable
    }

    /**
     * False when no PolyvVideoView is bound or it has no video loaded.
     */
    private fun hasAudio(): Boolean {
        return mVideoView?.video?.hasAudioPath() == true
    }

    /**
     * Updates the player, the shared playMode, the icon (which shows the opposite mode) and the
     * holder's audio cover together. Strings other than "video" or "audio" are ignored.
     */
    private fun changePlayMode(mode: String) {
        when {
            mode == "video" -> {
                mVideoView?.changeMode("video")
                playMode = "video"
                mAudio.setImageResource(R.drawable.switch_audio)
                mVideoViewHolder?.showAudioCover(false)
            }
            mode == "audio" -> {
                mVideoView?.changeMode("audio")
                playMode = "audio"
                mAudio.setImageResource(R.drawable.switch_video)
                mVideoViewHolder?.showAudioCover(true)
            }
        }
    }

    /**
     * Only acts for on-demand video with a cached status row for this user and vid. Without a row,
     * nothing is stored or sent.
     */
    private fun playStatusCacheAndUpload(status: Int) {

        if (mVideoViewHolder?.videoType != VideoType.PolyVod) return

        mVideoView?.let { polyvVideoView ->
            val instacne = UserDaoHelper.getInstance()
            val user_id = instacne.loginUser.user_id
            val video = polyvVideoView.video
            val playPosition = polyvVideoView.duration
            val vid = video?.vid
            var changeStatus = status
            val playStatus = PlayStatusDaoHelper.getInstacne().getPlayStatus(
                user_id,
                vid
            )

            if (playStatus != null) {
                // The toast appears only the first time a chapter reaches "all played" locally.
                if (status == STATUS_ALL_PLAYED && playStatus.status != STATUS_ALL_PLAYED) {
                    ToastUtil.getInstance().showToast("您已学完本章节")
                }

                PluginsManager.getPoly().syncStatus()
                val upload_status = playStatus.upload_status
                // Skips when the server already holds this status or a higher one. For example,
                // upload_status 1 with status 1 returns here.
                if (upload_status >= status) return

                // The local status never goes down. If the stored value is 2 and a start (1)
                // arrives, 2 is kept and sent.
                if (playStatus.status > status) {
                    changeStatus = playStatus.status
                }

                EventBus.getDefault().post(PlayStatusChangeEvent(vid, changeStatus))
                // The new status is stored with upload_status 0. The success handler below raises
                // it to the sent status.
                PlayStatusDaoHelper.getInstacne().updatePlayStatus(
                    user_id,
                    vid,
                    changeStatus,
                    0
                )

                // The reported time is the player's duration divided by 1000.
                RetrofitUtils.getApiService(PlayApiService::class.java)
                    .uploadVideoStatus(
                        playStatus.auth_id,
                        playStatus.chapter_id,
                        changeStatus,
                        (playPosition / 1000)
                    )
                    .compose(RxAndroidUtil.applySchedulers<CallBackResult>())
                    .subscribe(object : SubscriberCallBack<CallBackResult>() {
                        override fun onNext(result: CallBackResult) {
                            super.onNext(result)
                            // Only errno 0 marks the status as uploaded. A server error just
                            // records the play time, so a later call can retry the upload.
                            if (result.errno == 0) {
                                PlayStatusDaoHelper.getInstacne().updatePlayStatus(
                                    user_id,
                                    vid,
                                    changeStatus,
                                    changeStatus
                                )
                            } else {
                                PlayStatusDaoHelper.getInstacne().updatePlayTime(
                                    user_id,
                                    vid,
                                    playPosition / 1000
                                )
                            }
                        }

                        // Network or result failures also leave upload_status at 0 and only record
                        // the play time.
                        override fun onError(ex: ResultException?) {
                            super.onError(ex)
                            PlayStatusDaoHelper.getInstacne().updatePlayTime(
                                user_id,
                                vid,
                                playPosition / 1000
                            )
                        }
                    })
            }
        }
    }

    companion object {
        /**
         * Shared by every controller, so the last chosen audio or video mode applies to every
         * later playback.
         */
        var playMode: String = "video"

        /**
         * Higher values mean further progress. The >= and > comparisons in
         * playStatusCacheAndUpload depend on this order.
         */
        private const val STATUS_PLAYSTART = 1
        private const val STATUS_ALL_PLAYED = 2
    }
}
