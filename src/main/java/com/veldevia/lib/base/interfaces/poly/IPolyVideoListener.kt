/*
 * Callbacks for vod start, stop and failure, plus live and vod initialization finishing.
 */
package com.veldevia.lib.base.interfaces.poly

interface IPolyVideoListener {
    fun onVodStop()
    fun onVodStart()
    fun onVodFail()
    fun onLiveInitFinished()
    fun onVodInitFinished()
}
