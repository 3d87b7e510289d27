/*
 * Hosts a React screen that cannot be swiped back, turning swipe-back off before base setup and
 * sliding out to the top on finish.
 */
package com.veldevia.lib.course.ui.course.vip.schedule

import com.veldevia.lib.course.R
import com.veldevia.lib.react.MyReactActivity

class CacheAndWareReactActivity : MyReactActivity() {

    override fun init() {
        setSwipeBackEnable(false)
        super.init()
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.activity_slide_from_top_close)
    }
}
