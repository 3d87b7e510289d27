/*
 * Callbacks the pay presenter uses to drive the pay screen: report success, close it, show a new
 * address, and launch a payment.
 */
package com.veldevia.lib.pay.ui.pay;

import com.veldevia.base.ui.IBaseView;
import com.veldevia.lib.base.bean.address.AddressBean;
import com.veldevia.lib.third.common.pay.bean.OrderBean;
import com.veldevia.lib.third.common.pay.interfaces.PayType;

public interface IMyPayView extends IBaseView {

    void onPaySuccess();

    void finish();

    void setAddress(AddressBean addressBean);

    void startPay(PayType payType, OrderBean orderBean);
}
