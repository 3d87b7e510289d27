/*
 * Holds one stream string, filled from a response's data map.
 */
package com.veldevia.poly.live.bean

data class PolyvLiveInfoBean(var stream: String)
