package com.veldevia.app.ui.setting.push;

import com.veldevia.app.apiservice.VeldeviaApiService;
import com.veldevia.base.rx.SubscriberCallBack;
import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.base.util.rx.RxAndroidUtil;

import java.util.Map;

/**
 * Sends the push switch state to the server and keeps the view's switch locked while the request
 * runs.
 */
public class GetuiPresenterImpl implements GetuiContract.Presenter {
    private VeldeviaApiService mApiService;
    private GetuiContract.View mView;
    public GetuiPresenterImpl(GetuiContract.View view) {
        this.mView = view;
        mApiService = RetrofitUtils.getApiService(VeldeviaApiService.class);
    }
    @Override
    public void switchChange(boolean enable) {
        // The switch is disabled before the request so another change cannot start. In this
        // callback only onComplete re-enables it, and onStart opens the progress dialog using the
        // view's context.
        mView.disable();
        (enable ? mApiService.switchON() : mApiService.switchOFF())
                .compose(RxAndroidUtil.applySchedulers()).subscribe(new SubscriberCallBack<Map>() {
            @Override
            public void onStart() {
                super.onStart();
                this.showProgressDialog(mView.getContext());
            }

            @Override
            public void onComplete() {
                super.onComplete();
                mView.enable();
            }
        });
    }
}
