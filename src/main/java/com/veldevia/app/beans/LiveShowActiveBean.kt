/*
 * Serializable record, readable only within its module: type, title, URL, a string id, status and
 * icon URL. Type and status default to 0.
 */
package com.veldevia.app.beans

import java.io.Serializable

class LiveShowActiveBean : Serializable {

    /**
     * type : 0
     * title : onetest
     * url : eaeasea
     * id : 3
     * status : 1
     */
    internal var type: Int = 0
    internal var title: String? = null
    internal var url: String? = null
    internal var id: String? = null
    internal var status: Int = 0
    internal var icon_url: String? = null
}
