/*
 * Fetches a store login token from the app's server and passes it to the view. The reply map is
 * turned into a JSON object and then into the SDK token type. If that conversion throws, the stack
 * trace is printed and the view gets no callback.
 */
package com.veldevia.lib.youzan;

import com.veldevia.api.YouZanApiService;
import com.veldevia.base.rx.SubscriberCallBack;
import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.base.util.rx.RxAndroidUtil;
import com.youzan.androidsdk.YouzanToken;

import java.util.Map;

import org.json.JSONObject;

public class YouZanPresenter implements YouZanContract.Presenter {
    YouZanContract.View mView;
    YouZanApiService mApiService;

    public YouZanPresenter(YouZanContract.View view) {
        this.mView = view;
        mApiService = RetrofitUtils.getApiService(YouZanApiService.class);
    }

    @Override
    public void getYouZanToken() {
        // There is no onError override here, so a failed request is left entirely to the base
        // callback and the view is not told.
        mApiService.getYouZanToken().compose(RxAndroidUtil.applySchedulers())
                .subscribe(new SubscriberCallBack<Map<String, String>>() {
                    @Override
                    public void onNext(Map<String, String> map) {
                        super.onNext(map);
                        // The token is built from a JSON object that holds the reply's key-value
                        // pairs.
                        try {
                            mView.getYouZanTokenSuccess(
                                    new YouzanToken(new JSONObject(map)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
