/*
 * Contract for answering, as two separate Boolean checks, whether a stream exists.
 */
package com.veldevia.lib.base.interfaces.poly

interface IPolyStreamListener {

    fun hasStream(): Boolean

    fun noStream(): Boolean
}
