/*
 * View for the profile step: turns the form into request parameters and takes the saved user to
 * open the home screen.
 */
package com.veldevia.user.ui.register;

import com.veldevia.base.ui.IBaseView;
import com.veldevia.dao.user.UserBean;

import java.util.Map;

public interface IRegisterThirdStepView extends IBaseView{

    /**
     * 完成注册完善信息
     */
    void startHomeActivity(UserBean userBean);

    Map<String, String> getRequestParams();
}
