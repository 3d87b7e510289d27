/*
 * Presenter for the sign dialog that posts a score index and an online value through signSocre and
 * passes each returned bean to the view's signSuccess.
 */
package com.veldevia.app.ui.daysign;

import com.veldevia.app.apiservice.VeldeviaApiService;
import com.veldevia.app.beans.DaySignBean;
import com.veldevia.base.rx.SubscriberCallBack;
import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.base.util.rx.RxAndroidUtil;

public class SignDialogPresenterImpl implements SignDialogContract.Presenter {
    SignDialogContract.View mView;
    VeldeviaApiService mApiService;

    public SignDialogPresenterImpl(SignDialogContract.View view){
        this.mView=view;
        mApiService= RetrofitUtils.getApiService(VeldeviaApiService.class);
    }

    @Override
    public void sign(int score_index,int online) {
        // Both arguments are passed through unchanged, with no range check on score_index here.
        mApiService.signSocre(score_index,online)
                .compose(RxAndroidUtil.applySchedulers())
                .subscribe(new SubscriberCallBack<DaySignBean>() {
                    // Unlike the other presenters here, onStart shows no progress dialog; onStart
                    // and onComplete only defer to SubscriberCallBack.
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onNext(DaySignBean bean) {
                        super.onNext(bean);
                        mView.signSuccess(bean);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }
}
