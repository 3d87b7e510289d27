package com.veldevia.base.event

/**
 * A lesson video's learn status changed (0 not started, 1 started, 2 fully played).
 */
class PlayStatusChangeEvent(val vid: String?, val status: Int)
