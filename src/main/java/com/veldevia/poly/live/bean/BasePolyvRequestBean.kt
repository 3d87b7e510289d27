/*
 * Holds a response envelope whose data is a map of strings.
 */
package com.veldevia.poly.live.bean

import com.veldevia.lib.util.GsonUtil
import java.io.Serializable

class BasePolyvRequestBean : Serializable {

    var code: Int? = 0

    var message: String? = null
    var status: String? = null
    var data: Map<String, String>? = null

    /**
     * Round-trips the data map through JSON, so {stream=abc} becomes PolyvLiveInfoBean("abc").
     */
    fun <T> getData(classOfT: Class<T>): T {
        return GsonUtil.jsonToBean(GsonUtil.ObjectToJson(data).toString(), classOfT)
    }
}
