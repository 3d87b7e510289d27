/*
 * Sends a custom image file through UserApiService as a multipart part named "pic", using
 * RxAndroidUtil's schedulers. The view is notified once the response map arrives. The service is
 * created in init, so it is ready before any upload call.
 */
package com.veldevia.app.ui.daysign

import com.veldevia.base.rx.SubscriberCallBack
import com.veldevia.base.util.http.RetrofitUtils
import com.veldevia.base.util.rx.RxAndroidUtil
import com.veldevia.user.apiservice.UserApiService

class DaySignEditPresenterImpl(internal val mView: DaySignEditContract.View) : DaySignEditContract.Presenter {
var mApiService: UserApiService
override fun uploadCustomImg(file: String?) {
    mApiService.uploadCustomDaySignImg(RetrofitUtils.getFilePart(file, "pic"))
            .compose(RxAndroidUtil.applySchedulers())
            .subscribe(object : SubscriberCallBack<Map<String, String>>() {
                // The returned map is passed to the base callback and is not otherwise read. The
                // view is told only here.
                override fun onNext(map: Map<String, String>) {
                    super.onNext(map)
                    mView.uploadImgSuccess()
                }
            })
}

init {
    mApiService = RetrofitUtils.getApiService(UserApiService::class.java)
}
}
