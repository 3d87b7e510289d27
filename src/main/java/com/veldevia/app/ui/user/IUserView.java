/*
 * View contract that receives the freshly loaded user bean after a successful refresh.
 */
package com.veldevia.app.ui.user;

import com.veldevia.base.ui.IBaseView;
import com.veldevia.dao.user.UserBean;

public interface IUserView extends IBaseView {
	public void refreshUserInfoSuccess(UserBean userBean);
}
