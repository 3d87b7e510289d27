/*
 * Spins the downloading icon one full turn per second, without end, while the view is attached and
 * not GONE; attaching or a visibility change starts it, and detaching or GONE cancels it.
 */
package com.veldevia.lib.course.ui.course.newer.schedule

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.ImageView

import com.veldevia.lib.course.R

class DownloadStateView(context: Context?, attrs: AttributeSet?) :
    ImageView(context, attrs) {
    var anim =
        ObjectAnimator.ofFloat(this, "rotation", 0f, 360f)

    init {
        setImageResource(R.drawable.schedule_download_downloading)
        // A count of -1 repeats forever; restarting at 0 after 360 degrees looks the same, so the
        // spin shows no jump.
        anim.repeatCount = -1
        anim.interpolator = LinearInterpolator()
        anim.duration = 1000
        anim.repeatMode = ValueAnimator.RESTART
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (visibility != GONE && !anim.isStarted) {
            anim.start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        anim.cancel()
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == GONE) {
            anim.cancel()
        } else {
            // The isStarted check keeps a running spin from restarting, and INVISIBLE leaves it
            // running.
            if (!anim.isStarted) {
                anim.start()
            }
        }
    }
}
