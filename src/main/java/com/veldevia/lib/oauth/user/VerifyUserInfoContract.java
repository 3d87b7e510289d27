/*
 * Pairs a presenter that submits the profile parameter map with a view told through
 * updateSuccessCallBack when the update succeeds.
 */
package com.veldevia.lib.oauth.user;

import com.veldevia.base.ui.IBaseView;

import java.util.Map;

/**
 * 第三方登录完善信息
 */
public interface VerifyUserInfoContract {
    interface View extends IBaseView {

        void updateSuccessCallBack();
    }

    interface Presenter {
        void updateUserInfo(Map<String, String> map);
    }
}
