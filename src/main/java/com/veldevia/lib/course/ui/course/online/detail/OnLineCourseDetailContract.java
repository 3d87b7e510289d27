/*
 * Pairs the detail screen's presenter, which asks for a discount check for an authId, with the
 * view that receives the discount result to display.
 */
package com.veldevia.lib.course.ui.course.online.detail;

import com.veldevia.base.ui.IBaseView;
import com.veldevia.lib.base.bean.UserDiscountCheckBean;

public interface OnLineCourseDetailContract {

    interface Presenter {
        void checkOnlineCourseDetailDiscount(String authId);
    }

    interface View extends IBaseView {
        void showUserDiscount(UserDiscountCheckBean bean);
    }
}
