/*
 * Declares the view and presenter sides of the live room screen. The presenter fetches discount,
 * activity-button and watch-callback data, and pushes the results back through the view methods.
 */
package com.veldevia.app.ui.live

import com.veldevia.app.beans.LiveShowActiveBean
import com.veldevia.base.ui.IBaseView
import com.veldevia.lib.base.bean.UserDiscountCheckBean

interface LiveContract {
    interface View : IBaseView {
        fun showUserDiscount(bean: UserDiscountCheckBean)
        fun showActiveButton(data: LiveShowActiveBean)
        fun hideActiveButton()
        fun checkActiveDelay()
    }

    interface Presenter {
        fun checkLivingDiscount(liveId: String)
        fun checkLivingActive()
        fun watchLiveCallBack()
    }
}
