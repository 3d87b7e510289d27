package com.veldevia.lib.third.common.pay.interfaces;

import com.veldevia.lib.third.common.pay.bean.OrderBean;

/**
 * Starts payment of one order on the chosen platform.
 */
public interface IPayPresenter {
    /**
     * 调起支付
     * @param payType
     * @param order
     */
    void buy(PayType payType, OrderBean order);
}
