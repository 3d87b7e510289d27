/*
 * Player kinds from which the video fragment chooses its holder and start path.
 */
package com.veldevia.poly.live.fragment

/**
 *视频类型
 */
enum class VideoType {

    GenseeLive,

    PolyPPTLive,

    PolyVod,

    PolyLive,

}
