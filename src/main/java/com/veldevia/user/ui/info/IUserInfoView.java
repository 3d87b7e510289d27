/*
 * View contract for profile screens, adding only the chosen avatar image path.
 */
package com.veldevia.user.ui.info;

import com.veldevia.base.ui.IBaseView;

public interface IUserInfoView extends IBaseView {

    // 获取头像图片路径
    String getAvatarPath();

}
