/*
 * Fetches the user's info from the remote API, stores it locally, broadcasts it and hands it to
 * the view. refreshUserInfo subscribes to the service call through the shared scheduler
 * transformer. A progress dialog is shown when the subscription starts. onNext then saves the
 * bean, sends the update broadcast and finally calls the view's success callback.
 */
package com.veldevia.app.ui.user;

import com.veldevia.app.R;
import com.veldevia.base.rx.SubscriberCallBack;
import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.base.util.rx.RxAndroidUtil;
import com.veldevia.dao.user.UserBean;
import com.veldevia.dao.user.UserBeanTable;
import com.veldevia.user.apiservice.UserApiService;
import com.veldevia.user.dao.UserDaoHelper;
import com.veldevia.user.ui.info.UserInfoUtil;

public class UserPresenterImpl implements IUserPresenter {
    IUserView mView;
    UserApiService mApiService;

    public UserPresenterImpl(IUserView mView) {
        this.mView = mView;
        // The API service is built once per presenter through the shared Retrofit helper.
        mApiService = RetrofitUtils.getApiService(UserApiService.class);
    }

    @Override
    public void refreshUserInfo() {
        mApiService.getUserInfo()
                .compose(RxAndroidUtil.applySchedulers())
                .subscribe(new SubscriberCallBack<UserBean>(){
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The dialog is attached to the view's context, so the view must still be
                        // alive when the request starts.
                        showProgressDialog(mView.getContext(),R.string.refresh_userinfo_loading);
                    }

                    @Override
                    public void onNext(UserBean userBean) {
                        super.onNext(userBean);
                        // The bean is written to the local user table before the broadcast and the
                        // view callback run.
                        UserDaoHelper.getInstance().addData(new UserBeanTable(userBean));
                        //刷新UI
                        UserInfoUtil.sendUpdateUserInfoBroadcast(mView.getContext(),userBean);
                        mView.refreshUserInfoSuccess(userBean);
                    }
                });
    }
}
