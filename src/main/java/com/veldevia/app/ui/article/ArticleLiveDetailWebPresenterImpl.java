/*
 * Presenter for the live article page that sends two requests through the shared API service:
 * subscribing to a live show and recording that a live show was watched. Only onNext is overridden
 * for the subscription, so the page's bridge callback receives the plain string "true" on success
 * and is never called on failure. Watch tracking overrides onError with an empty body, so the
 * subscriber's default error handling is replaced and a failed record shows nothing to the user.
 */
package com.veldevia.app.ui.article;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.veldevia.app.apiservice.VeldeviaApiService;
import com.veldevia.app.application.VeldeviaApplication;
import com.veldevia.base.rx.ResultException;
import com.veldevia.base.rx.SubscriberCallBack;
import com.veldevia.base.util.rx.RxAndroidUtil;

public class ArticleLiveDetailWebPresenterImpl implements IArticleLiveDetailPresenter{
    IArticleLiveDetailView view;


    VeldeviaApiService apiService;

    public ArticleLiveDetailWebPresenterImpl(IArticleLiveDetailView view){
        this.view = view;
        apiService = VeldeviaApplication.getApiService();
    }

    @Override
    public void subscribeLiveShow(String liveId,CallBackFunction function) {
        apiService.subscribeLiveShow(liveId)
                .compose(RxAndroidUtil.applySchedulers())
                .subscribe(new SubscriberCallBack<Object>() {
                    @Override
                    public void onNext(Object o) {
                        function.onCallBack("true");
                    }
                });
    }

    @Override
    public void trackLiveWatchEvent(String liveShowId) {
        apiService.trackLiveWatchEvent(liveShowId)
                .compose(RxAndroidUtil.applySchedulers())
                .subscribe(new SubscriberCallBack<Object>() {
                    @Override
                    public void onError(ResultException e) {

                    }
                });
    }
}
