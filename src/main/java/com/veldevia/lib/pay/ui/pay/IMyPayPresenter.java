/*
 * Actions the pay screen asks of its presenter: request a payment-channel order, cancel a course
 * or VIP order, confirm payment status with the server, and change an order's delivery address.
 */
package com.veldevia.lib.pay.ui.pay;

import com.veldevia.lib.base.bean.address.AddressBean;
import com.veldevia.lib.pay.ui.bean.MyOrderBean;
import com.veldevia.lib.third.common.pay.interfaces.PayType;

public interface IMyPayPresenter {

    void getPayOrder(PayType payType, MyOrderBean myOrderBean);

    void cancelCourseOrder(MyOrderBean mMyOrderBean);

    void cancelVipOrder(MyOrderBean mMyOrderBean);

    void checkOrderStatus(PayType payType, MyOrderBean mMyOrderBean);

    void changeOrderAddress(MyOrderBean myOrderBean, AddressBean addressBean);
}
