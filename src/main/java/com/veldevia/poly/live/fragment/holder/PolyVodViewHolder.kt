/*
 * Adapts a PolyvVideoView, found in the holder's inflated layout, to the VodBaseViewHolder
 * playback contract. The init block routes the SDK's prepared, completion, error and tap callbacks
 * to the optional mVideoController, so those events reach the controller only once it has been
 * assigned. Playback begins with startPolyVodVideo. If the Poly plugin is not yet initialized, it
 * first fetches keys asynchronously and initializes the plugin, then sets the vid and starts. The
 * remaining overrides pass straight through to the video view.
 */
package com.veldevia.poly.live.fragment.holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.easefun.polyvsdk.video.PolyvVideoView
import com.easefun.polyvsdk.video.listener.IPolyvOnBufferingUpdateListener2
import com.easefun.polyvsdk.video.listener.IPolyvOnCompletionListener2
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureClickListener
import com.easefun.polyvsdk.video.listener.IPolyvOnInfoListener2
import com.easefun.polyvsdk.video.listener.IPolyvOnPreloadPlayListener
import com.easefun.polyvsdk.video.listener.IPolyvOnPreparedListener2
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoPlayErrorListener2
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoStatusListener
import com.veldevia.base.util.ToastUtil
import com.veldevia.lib.key.GetKeysUtil
import com.veldevia.lib.key.Keys
import com.veldevia.lib.polyv.R
import com.veldevia.lib.third.inter.PluginsManager
import com.veldevia.lib.util.LogUtil
import com.veldevia.poly.live.fragment.VideoType
import com.veldevia.poly.vod.PolyvErrorMessageUtils

class PolyVodViewHolder(context: Context) : VodBaseViewHolder(context) {
    var mPolyVodVideoView: PolyvVideoView
    /**
     * Image shown over the video area by showAudioCover; hidden otherwise.
     */
    var mAudioCover: ImageView
    override fun layoutRes(): Int {
        return R.layout.include_poly_vod_header
    }

    init {
        // mItemView is already inflated here, because the base class initializes it during its own
        // construction, before this init block runs.
        mPolyVodVideoView = mItemView.findViewById<PolyvVideoView>(R.id.poly_vod_video_view)
        mAudioCover = mItemView.findViewById<ImageView>(R.id.audio_cover)
        mPolyVodVideoView.setNeedGestureDetector(true)
        mPolyVodVideoView.setAspectRatio(4)
        mPolyVodVideoView.isAutoContinue = true
        // Logs and toasts the readable message for the error code, then tells the controller that
        // playback failed.
        mPolyVodVideoView.setOnVideoPlayErrorListener { errorCode: Int ->
            val playErrorMessage = PolyvErrorMessageUtils.getPlayErrorMessage(errorCode)
            LogUtil.d("setOnVideoPlayErrorListener\t$playErrorMessage")
            ToastUtil.getInstance().showToast(playErrorMessage)
            mVideoController?.onVideoFail()
            true
        }
        mPolyVodVideoView.setOnBufferingUpdateListener(IPolyvOnBufferingUpdateListener2 {
            percent: Int ->
        })
        mPolyVodVideoView.setOnPreparedListener(IPolyvOnPreparedListener2 {
            LogUtil.d("setOnPreparedListener")
            // Prepared means the video is ready, so the controller switches to its playing state.
            mVideoController?.onVideoStart()
        })
        mPolyVodVideoView.setOnCompletionListener(IPolyvOnCompletionListener2 {
            LogUtil.d("setOnCompletionListener")
            // Natural end of playback is reported to the controller as a stop.
            mVideoController?.onVideoStop()
        })
        // replaces the play error listener set above
        mPolyVodVideoView.setOnVideoPlayErrorListener(IPolyvOnVideoPlayErrorListener2 { errorCode: Int ->
            LogUtil.d("setOnErrorListener")
            ToastUtil.getInstance().showToast(PolyvErrorMessageUtils.getPlayErrorMessage(errorCode))
            mVideoController?.onVideoFail()
            true
        })

        // hitCenter and hitSide are ignored, so every single tap is forwarded no matter where it
        // lands.
        mPolyVodVideoView.setOnGestureClickListener(IPolyvOnGestureClickListener { hitCenter: Boolean, hitSide: Boolean ->
            LogUtil.d("setOnGestureClickListener")
            mVideoController?.onSingleTap()
        })

        mPolyVodVideoView.setOnPreloadPlayListener(IPolyvOnPreloadPlayListener {
            LogUtil.d("setOnPreloadPlayListener")
        })

        mPolyVodVideoView.setOnInfoListener(IPolyvOnInfoListener2 {
            what: Int, extra: Int ->
            LogUtil.d("setOnInfoListener\t$what\t$extra")
            true
        })
        mPolyVodVideoView.setOnVideoStatusListener(IPolyvOnVideoStatusListener {
            status: Int ->
            LogUtil.d("setOnVideoStatusListener\t$status")
        })
    }

    override fun pause() {
        mPolyVodVideoView.pause()
    }

    override fun start() {
        mPolyVodVideoView.start()
    }

    override fun duration(): Int {
        return mPolyVodVideoView.duration
    }

    /**
     * After playback has finished, a seek also restarts playback from the new position, so
     * dragging the progress bar at the end resumes play.
     */
    override fun seekTo(progress: Int) {
        mPolyVodVideoView.seekTo(progress)
        if (mPolyVodVideoView.isCompletedState) {
            mPolyVodVideoView.start()
        }
    }

    override val videoType: VideoType
        get() = VideoType.PolyVod

    override fun currentPosition(): Int {
        return mPolyVodVideoView.currentPosition
    }

    override fun bufferPercentage(): Int {
        return mPolyVodVideoView.bufferPercentage
    }

    /**
     * The return type is nullable to match the base class, but this returns the view's own flag.
     */
    override fun isCompleted(): Boolean? {
        return mPolyVodVideoView.isCompletedState
    }

    override fun isPlaying(): Boolean? {
        return mPolyVodVideoView.isPlaying
    }

    /**
     * Needs mVideoController set and supplying a progress bar before the call, because the
     * buffering indicator is taken from it outside the try block. The viewer id is set before the
     * vid so it applies to this playback.
     */
    fun startPolyVodVideo(vid: String, userId: String) {
        mPolyVodVideoView.viewerId = userId
        mPolyVodVideoView.setPlayerBufferingIndicator(mVideoController?.getProgressBar()!!)
        try {
            // The key fetch completes later. Loading is shown until success, and the callback has
            // its own try because the outer catch does not cover code run afterwards.
            if (!PluginsManager.getPoly().isInited()) {
                mVideoController?.onLoading(true)
                GetKeysUtil.getInstance().get(object : GetKeysUtil.IGetKeysCallBack {
                    override fun success(keys: Keys) {
                        try {
                            mVideoController?.onLoading(false)
                            PluginsManager.getPoly().initPoly(mContext.applicationContext,keys.getPolyv().code,keys.getPolyv().private_key,keys.getPolyv().iv)
                            start(vid)
                        }catch (e:Exception){
                            e.printStackTrace()
                        }
                    }
                })
            } else {
                start(vid)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets the video id, then calls the no-argument start override to begin playing.
     */
    private fun start(vid: String) {
        mPolyVodVideoView.setVid(vid, 1)
        start()
    }

    /**
     * Reads and writes the playback rate directly on the video view.
     */
    var speed: Float
        get() = mPolyVodVideoView.speed
        set(v) {
            mPolyVodVideoView.setSpeed(v)
        }

    /**
     * Releases the video view; the holder should not be used for playback afterwards.
     */
    override fun destroy() {
        mPolyVodVideoView.destroy()
    }

    /**
     * Showing the cover also resets its image to the default background drawable.
     */
    override fun showAudioCover(show: Boolean) {
        if (show) {
            mAudioCover.visibility = View.VISIBLE
            mAudioCover.setImageResource(R.drawable.play_default_bg)
        } else {
            mAudioCover.visibility = View.GONE
        }
    }
}
