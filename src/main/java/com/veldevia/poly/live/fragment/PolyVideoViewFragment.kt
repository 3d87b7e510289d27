/*
 * Hosts a Polyv video player in a fragment: onCreateView reads the playback parameters from the
 * arguments, sizes the container for a 16:9 frame or full height in landscape, and configures the
 * VideoController. On the first onStart it stops other controllers. It then starts on-demand
 * playback, possibly after a delay, or asks Polyv for the channel's live type and picks a plain or
 * PPT live holder on the UI thread. initVideoHolder builds the holder for the current mVideoType,
 * hands it to the controller and adds its view to the container. The init flag, cleared in
 * onDestroyView, makes the start sequence run once per created view.
 */
package com.veldevia.poly.live.fragment

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.easefun.polyvsdk.live.chat.ppt.api.PolyvLiveMessage
import com.easefun.polyvsdk.live.chat.ppt.api.entity.PolyvLiveMessageEntity
import com.easefun.polyvsdk.live.chat.ppt.api.listener.PolyvLiveMessageListener
import com.facebook.react.bridge.UiThreadUtil
import com.veldevia.base.util.ScreenUtils
import com.veldevia.base.util.ToastUtil
import com.veldevia.base.util.image.ImageUtil
import com.veldevia.dao.poly.PlayStatusDaoHelper
import com.veldevia.lib.base.interfaces.poly.IPolyVideoListener
import com.veldevia.lib.polyv.R
import com.veldevia.poly.live.fragment.controller.VideoController
import com.veldevia.poly.live.fragment.controller.VideoControllerManager
import com.veldevia.poly.live.fragment.holder.LiveBaseViewHolder
import com.veldevia.poly.live.fragment.holder.PolyLiveViewHolder
import com.veldevia.poly.live.fragment.holder.PolyPPTLiveViewHolder
import com.veldevia.poly.live.fragment.holder.PolyVodViewHolder
import com.veldevia.poly.live.fragment.holder.VideoBaseViewHolder

class PolyVideoViewFragment : Fragment() {

    lateinit var mVideoController: VideoController

    /**
     * May change after the live-type query, from PolyLive to PolyPPTLive, before the holder is
     * built.
     */
    var mVideoType: VideoType? = null

    private var mVideoHolder: VideoBaseViewHolder? = null

    private var mProgressTitle: String? = null

    private var mTitle: String? = null

    /**
     *保利威视点播视频id
     */
    private var mVid: String? = null

    /**
     *保利威视点播视频userId
     */
    private var mUserId: String? = null

    private var mUid: String? = null


    /**
     * 聊天室编号
     */
    private var mCid: String? = null

    /**
     * 聊天室昵称
     */
    private var mNickName: String? = null

    /**
     * 聊天室头像
     */
    private var mAvatar: String? = null

    /**
     * 保利微视点播延迟播放
     */
    private var mDelay: Long = 0

    /**
     * Copied to the controller only in onCreateView, so hideFullScreen has an effect only if
     * called before the view is created.
     */
    private var mNeedFullScreenBtn = true

    private var mNumber:String?=null

    private var mServiceType:String?=null

    private var mJoinPwd:String?=null

    private var mJoinName:String?=null

    private var isHideShare=false

    private var hasPcUrl=false;

    private lateinit var mMainVideoViewContainer: RelativeLayout

    /**
     * Guards onStart so the holder is created and playback started only once per view.
     */
    private var init = false

    private var mPolyVideoListener: IPolyVideoListener? = null

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        try {
            // The listener is set only when the host implements IPolyVideoListener; otherwise the
            // cast throws, the field stays null and the init callbacks are skipped.
            mPolyVideoListener = context as IPolyVideoListener
        } catch (ignore: Exception) {
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_poly_video_contanier, container, false)

        // Arguments are required, and "videoType" must hold a VideoType, or these lines throw.
        val args = arguments!!
        mVideoType = args.getSerializable("videoType") as VideoType
        mCid = args.getString("cid")
        mProgressTitle = args.getString("progressTitle")
        mTitle = args.getString("title")
        mVid = args.getString("vid")
        mUid = args.getString("uid")
        mUserId = args.getString("userId")
        mNickName = args.getString("nickName")
        mAvatar = args.getString("avatar")
        // Absent "delay" reads as 0, which means playback starts immediately.
        mDelay = args.getLong("delay")
        mNumber = args.getString("number")
        mServiceType = args.getString("serviceType")
        mJoinPwd = args.getString("joinPwd")
        mJoinName = args.getString("joinName")
        isHideShare = args.getBoolean("hideShare")
        hasPcUrl = args.getBoolean("hasPcUrl")

        //初始化播放控制器
        mMainVideoViewContainer = view.findViewById(R.id.video_view_container)
        val height = ImageUtil.getAutomaticHeight(16, 9)
        mMainVideoViewContainer.layoutParams.height = height

        mVideoController = view.findViewById<VideoController>(R.id.video_controller)
        mVideoController.mNeedFullScreenBtn = mNeedFullScreenBtn
        if (!mProgressTitle.isNullOrEmpty()) {
            mVideoController.setProgressTitle(mProgressTitle!!)
        }
        if (!mTitle.isNullOrEmpty()) {
            mVideoController.setTitle(mTitle!!)
        }
        mVideoController.isHideShare = isHideShare
        mVideoController.hasPcUrl = hasPcUrl
        // Applies the current orientation now, because the override only runs on later
        // configuration changes.
        onConfigurationChanged(resources.configuration)
        return view
    }


    override fun onStart() {
        super.onStart()
        if (!init) {
            init = true
            // Stops other registered players before this one starts.
            VideoControllerManager.stopOtherVideo(mVideoController)

            when (mVideoType) {
                VideoType.PolyVod -> {
                    initVod()
                }
                VideoType.PolyLive -> {
                    // Loading stays visible while the live type is fetched; both callbacks hide it
                    // again.
                    mVideoController.onLoading(true)
                    val polyvLiveMessage = PolyvLiveMessage()
                    polyvLiveMessage.getLiveType(
                        mCid,
                        object : PolyvLiveMessageListener() {

                            override fun success(
                                isPPTLive: Boolean,
                                entity: PolyvLiveMessageEntity
                            ) {
                                // The holder is built and added to the view tree, so the work is
                                // posted to the UI thread.
                                UiThreadUtil.runOnUiThread(Runnable {
                                    mVideoController.onLoading(false)
                                    // For example, isPPTLive true sets PolyPPTLive, so
                                    // initVideoHolder creates a PolyPPTLiveViewHolder.
                                    if (isPPTLive) {
                                        mVideoType = VideoType.PolyPPTLive
                                    } else {
                                        mVideoType = VideoType.PolyLive
                                    }

                                    initLive()

                                })


                            }

                            // On failure no holder is created; the toast shows the tips text and
                            // error code.
                            override fun fail(failTips: String, code: Int) {
                                UiThreadUtil.runOnUiThread(Runnable {
                                    mVideoController.onLoading(false)
                                    ToastUtil.getInstance()
                                        .showToast("获取直播信息失败\n$failTips-$code")
                                })

                            }
                        })
                }

                else -> {

                }
            }
        }
    }

    private fun initVod() {
        initVideoHolder()
        // For example, mDelay 1500 shows loading and starts the vid 1.5 s later, but only if the
        // host activity is not finishing by then.
        if (mDelay > 0) {
            mVideoController.onLoading(true)
            Handler().postDelayed(Runnable {
                if (context != null && !(context as Activity).isFinishing)
                    (mVideoHolder as PolyVodViewHolder).startPolyVodVideo(mVid!!, mUserId!!)
            }, mDelay)
        } else {
            (mVideoHolder as PolyVodViewHolder).startPolyVodVideo(mVid!!, mUserId!!)
        }
        // The listener is told right away, even when the actual start is still pending.
        mPolyVideoListener?.onVodInitFinished()
    }

    fun initLive() {
        initVideoHolder()
        // initVideoHolder returns early without a context, leaving no holder to start.
        if (mVideoHolder == null) return
        (mVideoHolder as LiveBaseViewHolder).startLiveVideo(
            mUid!!,
            mCid!!,
            mUserId!!,
            mNickName,
            mAvatar
        )
        mPolyVideoListener?.onLiveInitFinished()
    }

    /**
     * Must be called before the view is created, because onCreateView copies the flag into the
     * controller.
     */
    fun hideFullScreen() {
        mNeedFullScreenBtn = false
    }


    /**
     * Types with no branch here, such as GenseeLive, create no holder.
     */
    private fun initVideoHolder() {
        if (context == null) {
            return
        }
        when (mVideoType) {
            VideoType.PolyVod -> {
                mVideoHolder = PolyVodViewHolder(context!!)
                // Seeking for on-demand video depends on the stored play status for this user and
                // vid.
                mVideoController.seekBarEnable(seekBarEnable())
            }
            VideoType.PolyLive -> {
                mVideoHolder = PolyLiveViewHolder(context!!)
            }
            VideoType.PolyPPTLive -> {
                mVideoHolder = PolyPPTLiveViewHolder(context!!)
            }
            else -> {
            }
        }
        mVideoController.mVideoViewHolder = mVideoHolder
        // Index 0 puts the holder view first among the container's children, so it is drawn
        // beneath the later ones.
        mMainVideoViewContainer.addView(mVideoHolder?.mItemView, 0)

    }

    /**
     * Null for on-demand video or before a live holder exists.
     */
    fun getPolyChatFragment(): PolyvChatFragment? {
        return (mVideoHolder as? LiveBaseViewHolder)?.getChatFragment()
    }

    /**
     * newConfig is unused; onCreateView passes the current configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        //全屏时，改变容器的高度
        if (ScreenUtils.isLandscape(context)) {
            mMainVideoViewContainer.layoutParams.height =
                ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            val height = ImageUtil.getAutomaticHeight(16, 9)
            mMainVideoViewContainer.layoutParams.height = height
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Reset so a recreated view runs the start sequence in onStart again.
        init = false
    }

    override fun onDestroy() {
        super.onDestroy()
        mVideoController.destroy()
    }


    private fun seekBarEnable(): Boolean {
        val playStatusDaoHelper = PlayStatusDaoHelper.getInstacne()
        val playStatus = playStatusDaoHelper.getPlayStatus(mUserId, mVid)
        // Seeking is allowed when there is no stored record, when the record sets canSeek, or when
        // its status is 2; any other record disables the seek bar.
        return playStatus == null || playStatus.canSeek || playStatus.status == 2
    }
}
