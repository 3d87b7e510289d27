/*
 * Requests an authorization code from OAuthApiService for a given request bean and hands the
 * result to its view. It shows a progress dialog when the subscription starts. On each result it
 * copies the request's redirect_uri into the result before calling onGetCodeSuccess.
 */
package com.veldevia.lib.oauth.oauth;

import com.veldevia.base.rx.SubscriberCallBack;
import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.base.util.rx.RxAndroidUtil;
import com.veldevia.lib.oauth.api.OAuthApiService;
import com.veldevia.lib.oauth.bean.OAuthCodeResponseBean;
import com.veldevia.lib.oauth.bean.OAuthCodeResultBean;

import java.util.HashMap;
import java.util.Map;

public class OAuthPresenterImpl implements OAuthContract.Presenter {
    private OAuthApiService mApiService;

    private OAuthContract.View mView;

    public OAuthPresenterImpl(OAuthContract.View view) {
        mView = view;
        mApiService = RetrofitUtils.getApiService(OAuthApiService.class);
    }

    @Override
    public void getCode(OAuthCodeResponseBean bean) {
        // The three request fields become the query parameters app_key, redirect_uri and scope.
        Map<String, String> map = new HashMap<>();
        map.put("app_key", bean.getApp_key());
        map.put("redirect_uri", bean.getRedirect_uri());
        map.put("scope", bean.getScope());

        mApiService.getCode(map)
                .compose(RxAndroidUtil.applySchedulers())
                .subscribe(new SubscriberCallBack<OAuthCodeResultBean>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog(mView.getContext());
                    }

                    @Override
                    public void onNext(OAuthCodeResultBean value) {
                        super.onNext(value);
                        // Set here from the request so the view can build the redirect URL from
                        // the result alone.
                        value.setRedirect_uri(bean.getRedirect_uri());
                        mView.onGetCodeSuccess(value);
                    }
                });
    }
}
