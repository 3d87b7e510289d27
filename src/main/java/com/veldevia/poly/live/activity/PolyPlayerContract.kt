/*
 * Pairs view callbacks for the live and ended states with presenter calls to fetch status and tear
 * down.
 */
package com.veldevia.poly.live.activity

import com.veldevia.base.ui.IBaseView

interface PolyPlayerContract {

    interface View: IBaseView {

        fun living()

        fun lived()

    }

    interface Presenter {

        fun getLiveInfo(channelId: String)

        fun destroy()

    }

}
