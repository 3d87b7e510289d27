/*
 * Asks the Polyv status helper whether a channel is live and routes the answer to the view's
 * living or lived callback. The helper is created lazily on the first getLiveInfo call and kept in
 * a field that destroy also uses to stop its schedule.
 */
package com.veldevia.poly.live.activity

import com.easefun.polyvsdk.live.chat.playback.api.PolyvLive_Status
import com.easefun.polyvsdk.live.chat.playback.api.listener.PolyvLive_StatusNorListener
import com.veldevia.lib.util.LogUtil

class PolyPlayerPresenterImpl(internal val mView: PolyPlayerContract.View) : PolyPlayerContract.Presenter {

    var mPolyLiveStatusUtil: PolyvLive_Status? = null

    override fun getLiveInfo(channelId: String) {
        if (mPolyLiveStatusUtil == null) {
            mPolyLiveStatusUtil = PolyvLive_Status()
        }
        // Stops any earlier schedule first, so repeated calls don't leave two running at once.
        mPolyLiveStatusUtil!!.shutdownSchedule()
        mPolyLiveStatusUtil!!.getLive_Status(
            channelId,
            5000,
            0L,
            object : PolyvLive_StatusNorListener {
                override fun success(isLiving: Boolean, isPPTLive: Boolean) {
                    //  返回：是否正在直播、是否是ppt直播
                    LogUtil.d("$isLiving      $isPPTLive")
                    if (!isLiving) {
                        mView.lived()
                    } else {
                        mView.living()
                    }
                }

                override fun fail(message: String?, code: Int) {
                    //说明：返回错误信息、错误码
                }
            })
    }


    /**
     * Does nothing if getLiveInfo was never called.
     */
    override fun destroy() {
        if (mPolyLiveStatusUtil != null) {
            mPolyLiveStatusUtil!!.shutdownSchedule()
        }
    }
}
