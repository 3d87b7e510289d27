/*
 * Callbacks a holder sends to its video controller for start, stop, loading, taps and failures.
 */
package com.veldevia.poly.live.fragment.controller

import android.view.View

/**
 * @function 视频播放器控制
 */
interface IVideoController {
    fun onVideoStart()
    //直播完结停止播放
    fun onVideoStop()
    //加载
    fun onLoading(start: Boolean)

    fun onSingleTap()
    fun onVideoFail();
    fun getProgressBar() : View
}
