/*
 * Requests the discount check for an authId through the course API and passes the result to the
 * view only when it is valid. The request runs on the schedulers that RxAndroidUtil applies.
 * Results that are not valid, and failed requests, leave the view unchanged.
 */
package com.veldevia.lib.course.ui.course.online.detail;

import com.veldevia.base.rx.ResultException;
import com.veldevia.base.rx.SubscriberCallBack;
import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.base.util.rx.RxAndroidUtil;
import com.veldevia.lib.base.bean.UserDiscountCheckBean;
import com.veldevia.lib.course.api.CourseApiService;

public class OnLineCourseDetailPresenterImpl implements OnLineCourseDetailContract.Presenter {

    OnLineCourseDetailContract.View mView;
    CourseApiService mApiService;

    public OnLineCourseDetailPresenterImpl(OnLineCourseDetailContract.View view) {
        mView = view;
        // The API service is fetched once per presenter and reused for each check.
        mApiService = RetrofitUtils.getApiService(CourseApiService.class);
    }

    @Override
    public void checkOnlineCourseDetailDiscount(String authId) {


        mApiService.checkOnlineCourseDetailDiscount(authId)
                .compose(RxAndroidUtil.applySchedulers())
                .subscribe(new SubscriberCallBack<UserDiscountCheckBean>() {
                    @Override
                    public void onNext(UserDiscountCheckBean bean) {
                        super.onNext(bean);
                        // Only a bean whose isValid is true reaches showUserDiscount; an invalid
                        // one is dropped with no callback.
                        if (bean.isValid()) {
                            mView.showUserDiscount(bean);
                        }
                    }

                    @Override
                    public void onError(ResultException resultException) {

                    }
                });
    }
}
