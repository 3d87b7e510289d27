/*
 * Registration actions: send an SMS code through a request the screen supplies, submit the code
 * with a password, and submit profile details.
 */
package com.veldevia.user.ui.register;

import io.reactivex.Flowable;

import java.util.Map;

public interface IRegisterPresenter {
    void sendVerificationCode(String phoneNumber, GetObservableCallBack callBack);
    void sendVCodeAndPassWord(String newPassWord);

    interface GetObservableCallBack {
        Flowable<Map<String, String>> getFlowable(Map<String, String> map);
    }

    void updateUserInfo();
}
