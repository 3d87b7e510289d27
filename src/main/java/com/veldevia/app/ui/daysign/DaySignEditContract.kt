/*
 * Pairs a view that is told when a custom image upload succeeds with a presenter that starts the
 * upload.
 */
package com.veldevia.app.ui.daysign

import com.veldevia.base.ui.IBaseView

interface DaySignEditContract {

    interface View : IBaseView {
        fun uploadImgSuccess()

    }

    interface Presenter {
        fun uploadCustomImg(file: String?)

    }
}
