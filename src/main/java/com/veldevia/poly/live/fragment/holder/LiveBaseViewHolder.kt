/*
 * Shared base for live-stream holders: the init block routes the Polyv live video view's tap,
 * prepared, info and error events to mVideoController and sets fill-parent aspect, preload and
 * gesture detection. startLiveVideo stores the ids, creates the chat manager and chat fragment,
 * and logs into chat, choosing login or pptLogin by videoType. The living and lived callbacks
 * track the server's live state. Together with the user's play intent in
 * mVideoControllerPlayStatus, that state decides when the abstract startPlay runs. destroy tears
 * down the presenter, the video view and the chat connection.
 */
package com.veldevia.poly.live.fragment.holder

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.easefun.polyvsdk.live.PolyvLivePlayerScreenSize
import com.easefun.polyvsdk.live.chat.PolyvChatManager
import com.easefun.polyvsdk.live.video.PolyvLiveVideoView
import com.easefun.polyvsdk.live.video.m
import com.veldevia.base.util.ToastUtil
import com.veldevia.lib.polyv.R
import com.veldevia.lib.util.LogUtil
import com.veldevia.poly.live.activity.PolyPlayerContract
import com.veldevia.poly.live.activity.PolyPlayerPresenterImpl
import com.veldevia.poly.live.fragment.PolyvChatFragment
import com.veldevia.poly.live.fragment.VideoType
import com.veldevia.poly.vod.PolyvErrorMessageUtils
import com.veldevia.third.impl.PolyImpl

abstract class LiveBaseViewHolder(context: Context) : VideoBaseViewHolder(context),
        PolyPlayerContract.View {
    var mPolyLiveVideoView  : PolyvLiveVideoView
    var mPolyNoStream : View
    /**
     * Receives this holder as its contract view.
     */
    var mPresenter: PolyPlayerPresenterImpl

    init {
        mPolyLiveVideoView = mItemView.findViewById(R.id.poly_live_video_view) as PolyvLiveVideoView
        mPolyNoStream = mItemView.findViewById(R.id.poly_no_stream)
        mPresenter = PolyPlayerPresenterImpl(this)
        mPolyLiveVideoView.setOnGestureClickListener { left, right ->
            LogUtil.d("setOnGestureClickListener\t$left$right")
            // The tap coordinates are only logged; every tap reaches the controller the same way.
            mVideoController?.onSingleTap()
        }
        (mPolyLiveVideoView as m).setOnPreparedListener { LogUtil.d("setOnPreparedListener");mVideoController?.onVideoStart() }
        (mPolyLiveVideoView as m).setOnInfoListener { what, extra ->
            LogUtil.d("setOnInfoListener\t$what$extra")
            // Only info code 3 ends the loading state; other codes are just logged.
            if (what == 3) {
                mVideoController?.onLoading(false)
            }
        }
        mPolyLiveVideoView.setOnVideoPlayErrorListener {
            // The SDK error type code is turned into a user-facing message, shown as a toast, and
            // then the controller is told playback failed.
            val errMsg = PolyvErrorMessageUtils.getPlayErrorMessage(it.type.code);
            LogUtil.d("setOnVideoPlayErrorListener\t$errMsg")
            ToastUtil.getInstance().showToast(errMsg)
            mVideoController?.onVideoFail()
        }
        mPolyLiveVideoView.setOnBufferingUpdateListener {
            LogUtil.d("setOnBufferingUpdateListener\t$it")
        }
        (mPolyLiveVideoView as m).setOnCompletionListener {
            LogUtil.d("setOnCompletionListener")
        }



        (mPolyLiveVideoView as m).setOnErrorListener {
            LogUtil.d("setOnErrorListener")
            mVideoController?.onVideoFail()
        }

        mPolyLiveVideoView.setAspectRatio(PolyvLivePlayerScreenSize.AR_ASPECT_FILL_PARENT)
        mPolyLiveVideoView.setOpenPreload(true, 2);
        mPolyLiveVideoView.setNeedGestureDetector(true)
    }

    var mUid: String?= null
    var mCid : String? = null
    var mUserId : String? = null
    var mNickName: String? = null
    /**
     * Last live state reported through living or lived; start() refuses to resume while this is
     * false.
     */
    var mServerLivingStatus = false
    /**
     * Marks that playback was started for the current live session, so repeated living() calls
     * don't start it again; lived() clears it.
     */
    var mServerLiving = false
    var destroy = false
    var mChatManager: PolyvChatManager? = null
    var mChatFragment: PolyvChatFragment? = null

    /**
     * User's wish to play: set by startLiveVideo and start(), cleared by pause(); living() only
     * auto-starts when it is true.
     */
    var mVideoControllerPlayStatus = false;

    fun getChatFragment(): PolyvChatFragment? {
        return mChatFragment
    }

    override fun getContext(): Context {
        return mItemView.context
    }

    override fun pause() {
        // Clearing the intent keeps a later living() from restarting playback the user paused.
        mVideoControllerPlayStatus = false;
        mVideoController?.onLoading(false)
        mPolyLiveVideoView.pause()
    }

    override fun isCompleted(): Boolean? {
        return true
    }

    override fun isPlaying(): Boolean? {
        return mPolyLiveVideoView.isPlaying
    }

    override fun start() {
        if (mServerLivingStatus) {
            mVideoControllerPlayStatus = true
            mVideoController?.onLoading(true)
            mPolyLiveVideoView.resume()
        } else {
            // When the server is not live, the controller is told playback stopped, and the toast
            // says it will start automatically once the live begins.
            mVideoController?.onVideoStop()
            ToastUtil.getInstance().showToast("直播尚未开始，开始后将自动播放")
        }
    }

    open fun startLiveVideo(uid: String, cid: String, userId: String,
                       nickName: String?,
                       avatar: String?) {

        mUid = uid
        mCid = cid
        mUserId = userId
        mNickName = nickName;
        if (mNickName == null) {
            mNickName = "游客";
        }
        var prasedAvatar = avatar
        // mVideoController must already be set, otherwise the !! throws here.
        mPolyLiveVideoView.setPlayerBufferingIndicator(mVideoController?.getProgressBar()!!)
        if (TextUtils.isEmpty(prasedAvatar)) {
            prasedAvatar = "http://static2.example/static/images/detail/icon@2x.png?v=1504874054482"
        }
        // Chat is configured with the PolyImpl app credentials before any chat manager is created.
        PolyvChatManager.initConfig(PolyImpl.appId,
                PolyImpl.appSecret)
        mChatManager = PolyvChatManager()
        mChatFragment = PolyvChatFragment()
        mChatFragment!!.initChatConfig(mChatManager!!, mUserId, mUid, mCid)
        if (videoType == VideoType.PolyLive) {
            mChatManager?.login(mUserId, mCid, mNickName, prasedAvatar)
        } else {
            mChatManager?.pptLogin(mUserId, mCid, mNickName, prasedAvatar)
        }
        // Marks play intent so the next living() may call startPlay.
        mVideoControllerPlayStatus = true
    }


    override fun lived() {
        mServerLivingStatus = false;
        mPolyNoStream.visibility = View.VISIBLE;
        // The controller only gets onVideoStop if playback had started, e.g. living() then lived()
        // stops it once, while a second lived() does nothing more.
        if (mServerLiving) {
            mVideoController?.onVideoStop()
            mServerLiving = false
        }
    }

    override fun living() {
        mServerLivingStatus = true;
        mPolyNoStream.visibility = View.GONE;
        // Example: with intent true, a first living() calls startPlay and sets mServerLiving; a
        // second living() skips it until lived() resets the flag.
        if (!mServerLiving && mVideoControllerPlayStatus) {
            startPlay()
            mServerLiving = true
        }
    }

    abstract fun startPlay();


    override fun destroy() {
        // The destroy flag is set before the presenter, video view and chat connection are
        // released.
        destroy = true
        mPresenter.destroy()
        mPolyLiveVideoView.destroy()
        mChatManager?.disconnect()
    }
}
