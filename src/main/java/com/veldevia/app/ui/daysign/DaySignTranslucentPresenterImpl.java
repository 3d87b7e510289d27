/*
 * Presenter that calls the signature endpoint once and forwards the result to the view.
 */
package com.veldevia.app.ui.daysign;

import com.veldevia.app.apiservice.VeldeviaApiService;
import com.veldevia.app.beans.DaySignBean;
import com.veldevia.base.rx.SubscriberCallBack;
import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.base.util.rx.RxAndroidUtil;

public class DaySignTranslucentPresenterImpl implements DaySignTranslucentContract.Presenter {
    DaySignTranslucentContract.View mView;
    VeldeviaApiService mApiService;

    public DaySignTranslucentPresenterImpl(DaySignTranslucentContract.View view){
        this.mView=view;
        mApiService= RetrofitUtils.getApiService(VeldeviaApiService.class);
    }

    @Override
    public void daySign() {
        mApiService.signature()
                .compose(RxAndroidUtil.applySchedulers())
                .subscribe(new SubscriberCallBack<DaySignBean>() {
                    @Override
                    public void onStart() {
                        // Here the progress dialog is shown before the superclass's onStart runs.
                        showProgressDialog(mView.getContext());
                        super.onStart();
                    }

                    @Override
                    public void onNext(DaySignBean bean) {
                        super.onNext(bean);
                        // Each emitted bean opens the sign page through the view.
                        mView.daySignSuccess(bean);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // daySignComplete, which finishes the activity, is reached only from
                        // onComplete; onError is not overridden, so a failed request is left to
                        // SubscriberCallBack.
                        mView.daySignComplete();
                    }
                });
    }
}
