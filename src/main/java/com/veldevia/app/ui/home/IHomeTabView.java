/*
 * Callbacks the home presenter drives on its view; getContext, used for image loading, comes from
 * IBaseView.
 */
package com.veldevia.app.ui.home;

import com.veldevia.base.ui.IBaseView;
import com.veldevia.lib.base.bean.UserDiscountCheckBean;
import com.veldevia.lib.base.eventbus.HomeSpecialBean;

public interface IHomeTabView extends IBaseView {
    public void startScreenActivity(HomeSpecialBean bean);

    public void showUserDiscountMengceng(UserDiscountCheckBean bean);
}
