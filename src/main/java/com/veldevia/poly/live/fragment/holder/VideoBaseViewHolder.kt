/*
 * Base for player holders. It inflates the layout named by layoutRes into mItemView during
 * construction and declares the playback controls each holder must supply.
 */
package com.veldevia.poly.live.fragment.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.veldevia.poly.live.fragment.VideoType
import com.veldevia.poly.live.fragment.controller.IVideoController

abstract class VideoBaseViewHolder(context: Context) {
    var mContext: Context = context
    var mVideoController: IVideoController? = null
    /**
     * Runs in the base constructor, so overrides of layoutRes must not read subclass fields.
     */
    var mItemView: View = LayoutInflater.from(mContext).inflate(layoutRes(), null)
    abstract fun layoutRes(): Int
    abstract fun pause()
    abstract fun start()
    abstract val videoType: VideoType
    abstract fun destroy()
    open fun showAudioCover(show: Boolean) {
    }

    abstract fun isPlaying() :Boolean?
    abstract fun isCompleted() :Boolean?
}
