/*
 * Plain live variant: it uses the live header layout and plays the stream through setLivePlay.
 * After the base setup in startLiveVideo, it starts playback at once and asks the presenter for
 * live info on cid.
 */
package com.veldevia.poly.live.fragment.holder

import android.content.Context
import com.veldevia.lib.polyv.R
import com.veldevia.poly.live.activity.PolyPlayerContract
import com.veldevia.poly.live.fragment.VideoType

class PolyLiveViewHolder(context: Context) : LiveBaseViewHolder(context),
        PolyPlayerContract.View {


    override fun layoutRes(): Int {
        return R.layout.include_poly_live_header
    }

    override val videoType: VideoType
        get() = VideoType.PolyLive

    override fun startLiveVideo(uid: String, cid: String, userId: String, nickName: String?, avatar: String?) {
        super.startLiveVideo(uid, cid, userId, nickName, avatar)
        startPlay()
        mPresenter.getLiveInfo(cid);
    }

    override fun startPlay() {
        mPolyLiveVideoView.setLivePlay(mUid, mCid, false);
    }

}
