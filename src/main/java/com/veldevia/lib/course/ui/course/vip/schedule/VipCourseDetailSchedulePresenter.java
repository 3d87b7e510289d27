/*
 * Fetches TurnPC data through the course API and hands each result to the view's openShare. The
 * API service is created once per presenter. Each getPCInfo call starts a new request on the
 * schedulers from RxAndroidUtil, shows a progress dialog when the subscription starts and forwards
 * the emitted value to the view.
 */
package com.veldevia.lib.course.ui.course.vip.schedule;

import com.veldevia.base.rx.SubscriberCallBack;
import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.base.util.rx.RxAndroidUtil;
import com.veldevia.lib.course.api.CourseApiService;
import com.veldevia.lib.course.ui.course.my.pc.bean.TurnPC;

public class VipCourseDetailSchedulePresenter implements VipCourseDetailScheduleContract.Presenter {
    private final VipCourseDetailScheduleContract.View mView;
    private CourseApiService mApiService;

    public VipCourseDetailSchedulePresenter(VipCourseDetailScheduleContract.View view) {
        mView = view;
        mApiService = RetrofitUtils.getApiService(CourseApiService.class);
    }

    @Override
    public void getPCInfo() {
        mApiService.getTurnPC()
                .compose(RxAndroidUtil.applySchedulers())
                .subscribe(new SubscriberCallBack<TurnPC>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The context comes from IBaseView, so the view must still have one when
                        // the request starts.
                        showProgressDialog(mView.getContext());
                    }

                    @Override
                    public void onNext(TurnPC dataBeanTurnPC) {
                        // The base callback's onNext runs before the view is handed the result.
                        super.onNext(dataBeanTurnPC);
                        mView.openShare(dataBeanTurnPC);
                    }
                });
    }
}
