/*
 * PPT live variant: on construction it hands the live video view to a gesture container and to the
 * PPT view, so the PPT view draws alongside the video, and it toasts PPT load errors.
 * startLiveVideo runs the base setup, then gives the chat manager and video view to the PPT view
 * before playing and fetching live info. startPlay first points the PPT view at the user, channel
 * and nickname, then starts PPT live playback.
 */
package com.veldevia.poly.live.fragment.holder

import android.content.Context
import android.view.View
import com.easefun.polyvsdk.live.PolyvLivePlayerScreenSize
import com.easefun.polyvsdk.live.chat.IPolyvLivePPTView
import com.veldevia.base.util.ToastUtil
import com.veldevia.lib.polyv.R
import com.veldevia.lib.util.LogUtil
import com.veldevia.poly.live.activity.PolyPlayerContract
import com.veldevia.poly.live.fragment.VideoType
import com.veldevia.poly.live.view.PolyvGestureLayout

class PolyPPTLiveViewHolder(context: Context) : LiveBaseViewHolder(context),
        PolyPlayerContract.View {
    var mPolyPPTVideoView: IPolyvLivePPTView
    var mPolyLivePPTContainer: PolyvGestureLayout? = null

    init {
        mPolyPPTVideoView = mItemView.findViewById<View>(R.id.poly_ppt_video_view) as IPolyvLivePPTView
        mPolyLivePPTContainer = mItemView.findViewById(R.id.poly_live_ppt_container)
        mPolyLivePPTContainer?.setPolyvLiveVideoView(mPolyLiveVideoView)
        mPolyLiveVideoView.setAspectRatio(PolyvLivePlayerScreenSize.AR_ASPECT_FILL_PARENT)
        mPolyLiveVideoView.setPPTLiveDrawView(mPolyPPTVideoView, true)
        mPolyPPTVideoView.setVideoViewSwapToLayoutIndex(intArrayOf(0, 1), -1)
        mPolyPPTVideoView.setPPTViewDefaultIndex(0, -1)
        mPolyPPTVideoView.setLoadErrorListener { message, code ->
            LogUtil.d("setLoadErrorListener\t$message\t$code")
            ToastUtil.getInstance().showToast(message)
        };
    }

    override fun layoutRes(): Int {
        return R.layout.include_poly_ppt_live_header
    }

    override val videoType: VideoType
        get() = VideoType.PolyPPTLive


    override fun startLiveVideo(uid: String, cid: String, userId: String, nickName: String?, avatar: String?) {
        super.startLiveVideo(uid, cid, userId, nickName, avatar)
        // Must follow super.startLiveVideo, which creates mChatManager; called earlier, the !!
        // would throw.
        mPolyPPTVideoView.initParams(mChatManager!!, mPolyLiveVideoView)
        startPlay()
        mPresenter.getLiveInfo(cid);
    }

    override fun startPlay() {
        mPolyPPTVideoView.setNextLive(mUserId, mCid, mNickName)
        mPolyLiveVideoView.setPPTLivePlay(mUid, mCid);
    }

    override fun destroy() {
        // The PPT view is torn down before the base destroy releases the video view and chat
        // connection.
        mPolyPPTVideoView.destroy()
        super.destroy()
    }

}
