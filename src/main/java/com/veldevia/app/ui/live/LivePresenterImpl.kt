/*
 * Implements the live presenter on top of a Retrofit API service. Each method issues one request,
 * runs it through the shared scheduler transformer and passes the outcome to the view given at
 * construction. checkLivingActive ends by asking the view to schedule a delayed recheck, while the
 * other two methods touch the view only on success. The presenter holds no state besides the view
 * and the service, so its calls can be repeated in any order.
 */
package com.veldevia.app.ui.live

import android.text.TextUtils
import com.veldevia.app.apiservice.VeldeviaApiService
import com.veldevia.app.beans.LiveShowActiveBean
import com.veldevia.base.rx.ResultException
import com.veldevia.base.rx.SubscriberCallBack
import com.veldevia.base.ui.BaseActivity
import com.veldevia.base.util.MD5
import com.veldevia.base.util.http.RetrofitUtils
import com.veldevia.base.util.rx.RxAndroidUtil
import com.veldevia.lib.base.bean.UserDiscountCheckBean
import com.veldevia.lib.util.Utils
import java.util.Date

/**
 * 直播接口发射器
 */
class LivePresenterImpl(private val mView: LiveContract.View) : LiveContract.Presenter {
    private val mApiService = RetrofitUtils.getApiService(VeldeviaApiService::class.java)

    /**
     * 获取直播间有效折扣
     */
    override fun checkLivingDiscount(liveId: String) {
        mApiService.checkLivingDiscount(liveId)
            .compose(RxAndroidUtil.applySchedulers())
            .subscribe(object : SubscriberCallBack<UserDiscountCheckBean>() {
                override fun onNext(userDiscountCheckBean: UserDiscountCheckBean) {
                    super.onNext(userDiscountCheckBean)
                    // Invalid discounts leave the view unchanged, and so do errors.
                    if (userDiscountCheckBean.isValid) {
                        mView.showUserDiscount(userDiscountCheckBean)
                    }
                }

                override fun onError(ex: ResultException) {
                }
            })
    }

    /**
     * 获取直播间运营配置
     */
    override fun checkLivingActive() {
        mApiService.getLiveShowActive()
            .compose(RxAndroidUtil.applySchedulers())
            .subscribe(object : SubscriberCallBack<LiveShowActiveBean>() {
                override fun onNext(liveShowActiveBean: LiveShowActiveBean?) {
                    super.onNext(liveShowActiveBean)
                    // A null bean, or one without an icon URL, hides the button, so a button that
                    // was shown before disappears when the configuration is withdrawn.
                    if (liveShowActiveBean != null && !TextUtils.isEmpty(liveShowActiveBean.icon_url)) {
                        mView.showActiveButton(liveShowActiveBean)
                    } else {
                        mView.hideActiveButton()
                    }
                }

                override fun onError(ex: ResultException) {
                }

                // Called from onComplete, so the recheck follows the show or hide decision made in
                // onNext.
                override fun onComplete() {
                    super.onComplete()
                    mView.checkActiveDelay()
                }
            })
    }

    /**
     * 直播回调
     */
    override fun watchLiveCallBack() {
        // The key is an MD5 of a fixed prefix plus the current date as rendered by
        // Utils.formaterOnlyDay2, so requests made on the same formatted date share one key.
        val key = MD5.md5("exampleapp" + Utils.formaterOnlyDay2.format(Date()))
        mApiService.watchLiveCallBack(key).compose(RxAndroidUtil.applySchedulers())
            .subscribe({
                // The smart cast lets only a BaseActivity view receive the points prompt; other
                // views and failures do nothing.
                if (mView is BaseActivity) {
                    mView.showReceviedPoint("bottom", 3)
                }
            }, { })
    }
}
