/*
 * Sends a map of user-info fields to the OAuth API and, on success, saves the returned user
 * locally, broadcasts the change and notifies the view. The constructor fills both the view and
 * the API service that updateUserInfo uses. The request runs through the shared scheduler
 * transformer, and a progress dialog is shown when the subscription starts.
 */
package com.veldevia.lib.oauth.user;

import com.veldevia.base.rx.SubscriberCallBack;
import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.base.util.rx.RxAndroidUtil;
import com.veldevia.dao.user.UserBean;
import com.veldevia.dao.user.UserBeanTable;
import com.veldevia.lib.oauth.api.OAuthApiService;
import com.veldevia.user.dao.UserDaoHelper;
import com.veldevia.user.ui.info.UserInfoUtil;

import java.util.Map;

public class VerifyUserInfoPresenterImpl implements VerifyUserInfoContract.Presenter {

    OAuthApiService mApiService;
    VerifyUserInfoContract.View mView;

    @Override
    public void updateUserInfo(Map<String, String> params) {
        // Only onStart and onNext are overridden, so errors and dialog dismissal follow whatever
        // SubscriberCallBack does by default.
        mApiService.updateUserInfo(params).compose(RxAndroidUtil.applySchedulers()).subscribe(new SubscriberCallBack<UserBean>() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog(mView.getContext());
            }

            @Override
            public void onNext(UserBean response) {
                super.onNext(response);
                // The returned user is written to the local table before the broadcast and the
                // view callback run.
                UserDaoHelper.getInstance().addData(new UserBeanTable(response));
                UserInfoUtil.sendUpdateUserInfoBroadcast(mView.getContext(), response);
                mView.updateSuccessCallBack();
            }
        });
    }

    public VerifyUserInfoPresenterImpl(VerifyUserInfoContract.View view) {
        mView = view;
        mApiService = RetrofitUtils.getApiService(OAuthApiService.class);
    }
}
