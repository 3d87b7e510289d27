/*
 * Adds seekable on-demand operations, namely duration, seeking, position and buffering, to the
 * holder contract.
 */
package com.veldevia.poly.live.fragment.holder

import android.content.Context

abstract class VodBaseViewHolder(context: Context) : VideoBaseViewHolder(context) {
    abstract fun duration(): Int
    abstract fun seekTo(progress: Int)
    abstract fun currentPosition(): Int
    abstract fun bufferPercentage(): Int
}
