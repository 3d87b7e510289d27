/*
 * Handles the network side of registration for whatever view it is given. Each method casts that
 * view to the interface it needs, so the calling screen must implement IVerificationCommonView,
 * IRegisterSecondStepView, or both IRegisterThirdStepView and IUserInfoView. Each request runs
 * through applySchedulers and a SubscriberCallBack that shows a progress dialog when it starts.
 * Results drive the view: they start the resend timer, move on to the invite-code step, or store
 * the user and open the home screen. Known error codes go to the view's field errors, and the rest
 * go to the callback's default handling.
 */
package com.veldevia.user.ui.register;

import android.text.TextUtils;

import com.veldevia.base.rx.ResultException;
import com.veldevia.base.rx.SubscriberCallBack;
import com.veldevia.base.ui.IBaseView;
import com.veldevia.base.util.ModelUtil;
import com.veldevia.base.util.ToastUtil;
import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.base.util.rx.RxAndroidUtil;
import com.veldevia.dao.user.UserBean;
import com.veldevia.dao.user.UserBeanTable;
import com.veldevia.lib.analytics.AnalyticsUtil;
import com.veldevia.lib.base.utils.DialogUtil;
import com.veldevia.user.R;
import com.veldevia.user.apiservice.UserApiService;
import com.veldevia.user.dao.UserDaoHelper;
import com.veldevia.user.ui.info.IUserInfoView;
import com.veldevia.user.util.PasswordManager;
import com.veldevia.user.widget.button.TimerButtonUtil;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

public class RegisterPresenterImpl implements IRegisterPresenter {
    /**
     * Kept as IBaseView and cast inside each method; a view lacking the needed interface throws
     * ClassCastException at that cast.
     */
    IBaseView mView;
    UserApiService apiService;

    public RegisterPresenterImpl(IBaseView mView) {
        this.mView = mView;
        // One service instance is created per presenter and shared by all of its requests.
        apiService = RetrofitUtils.getApiService(UserApiService.class);
    }

    @Override
    public void sendVerificationCode(String phoneNumber, GetObservableCallBack callBack) {
        IVerificationCommonView secondStepView = (IVerificationCommonView) mView;
        Map<String, String> args = new HashMap<>();
        // The number sent is the one the view reports at call time.
        args.put("mobile", secondStepView.getPhoneNumber());
        callBack.getFlowable(args).compose(RxAndroidUtil.applySchedulers()).subscribe(new SubscriberCallBack<Map<String, String>>() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog(secondStepView.getContext());
            }

            @Override
            public void onNext(Map<String, String> map) {
                String string = map.get("msg");
                String code = "";
                //如果是测试模式，可以自动赋值验证码
                if (ModelUtil.isTestModel()) {
                    try {
                        // Test mode only: the returned "code" is parsed as a double, truncated to
                        // int, reduced by 1379 and divided by 11 with integer division; for
                        // example, 1490.0 gives (1490 - 1379) / 11 = 10. A missing or non-numeric
                        // value is caught and leaves the code empty.
                        code = String.valueOf(((int) Double.parseDouble(map.get("code")) - 1379) / 11);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ToastUtil.getInstance().showToast(string);

                if (ModelUtil.isTestModel()) {
                    // Test mode uses a fixed 30-second countdown. Otherwise the countdown comes
                    // from send_interval_seconds, and a missing or non-numeric value throws here,
                    // before the timer starts.
                    TimerButtonUtil.getInstance().setOriginMaxTime(30);
                } else {
                    TimerButtonUtil.getInstance().setOriginMaxTime((int) Double.parseDouble(map.get("send_interval_seconds")));
                }
                secondStepView.startTimer();
                // Outside test mode this sets an empty code.
                secondStepView.setVerificationCode(code);
            }

            @Override
            public void onError(ResultException e) {
                // Codes 1010, 2011 and 2010 become a phone-field error only when the view
                // implements IRequestViewError; any other code or view type gets the default
                // handling. Code 2010 also opens the dialog below.
                if ((e.getErrCode() == 1010 || e.getErrCode() == 2011 || e.getErrCode() == 2010)
                        && mView instanceof IRequestViewError) {
                    ((IRequestViewError) mView).requestPhoneError(e.getMessage());
                    if (e.getErrCode() == 2010) {
                        dialogPhoneExistError();
                    }
                } else {
                    super.onError(e);
                }
            }
        });
    }
    /**
     * 微信登陆绑定手机异常提示弹窗
     */
    public void dialogPhoneExistError() {
        // One close button with no second button; both listeners do nothing, so the dialog only
        // informs the user.
        DialogUtil.show(mView.getContext(),
                "绑定提示",
                "你的手机号已经注册，无法绑定。请联系客服老师，微信：10000000000",
                "关闭",
                null,
                null,
                (dialog,which1)->{},
                (dialog,which1)->{});
    }

    @Override
    public void sendVCodeAndPassWord(String newPassWord) {
        IRegisterSecondStepView secondStepView = (IRegisterSecondStepView) mView;
        String phoneNumber = secondStepView.getPhoneNumber();
        String verificationCode = secondStepView.getVerificationCode();
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phoneNumber);
        params.put("smscode", verificationCode);
        // Only the md5Password result is put in the request; the raw password never enters the
        // map.
        params.put("password", PasswordManager.md5Password(newPassWord));

        apiService.registerSecond(params).compose(RxAndroidUtil
                .applySchedulers())
                .subscribe(new SubscriberCallBack<UserBean>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog(mView.getContext(),R.string.register_loading);
                    }

                    @Override
                    public void onNext(UserBean userBean) {
                        super.onNext(userBean);
                        regSuccess();
                    }

                    @Override
                    public void onError(ResultException e) {
                        // 2010 shows only the phone error. 2090 has no break, so it shows the code
                        // error and then also gets the default handling.
                        switch (e.getErrCode()){
                            case 2010:
                                secondStepView.requestPhoneError(e.getMessage());

                                break;
                            case 2090:
                                secondStepView.requestVcodeError(e.getMessage());
                            default:
                                super.onError(e);
                                break;
                        }
                    }
                });
    }

    /**
     * The view must be an IRegisterSecondStepView; success moves it on to the invite-code step.
     */
    private void regSuccess() {
        ((IRegisterSecondStepView) mView).startRegisterInviteCodeStep();
    }

    @Override
    public void updateUserInfo() {
        IRegisterThirdStepView view = (IRegisterThirdStepView) mView;
        Flowable<UserBean> flowable;
        // When there is an avatar path, the multipart overload is used, with the file sent as the
        // "avatar" part; otherwise only the form fields are sent.
        if (!TextUtils.isEmpty(((IUserInfoView) mView).getAvatarPath())){
            flowable = apiService.registerThird(view.getRequestParams(), RetrofitUtils.getFilePart(((IUserInfoView) mView).getAvatarPath(), "avatar"));
        }
        else {
            flowable = apiService.registerThird(view.getRequestParams());
        }

        // getRequestParams builds a new map on each call, so this counts a second, separate copy.
        if (view.getRequestParams().size() == 7) {
            // The event fires only when the map has exactly seven entries. nickname and
            // school_name are two of them, and the helper calls in getRequestParams add the rest.
            AnalyticsUtil.track("perfect_info");
        }

        // No onError override here, so failures get SubscriberCallBack's default handling.
        flowable
                .compose(RxAndroidUtil.applySchedulers())
                .subscribe(new SubscriberCallBack<UserBean>() {
                    @Override
                    public void onNext(UserBean userBean) {
                        super.onNext(userBean);
                        // The user is saved locally before the view is told to go home.
                        UserDaoHelper.getInstance().addData(new UserBeanTable(userBean));
                        //完成注册
                        view.startHomeActivity(userBean);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog(view.getContext());
                    }
                });
    }
}
