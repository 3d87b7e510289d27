/*
 * Callbacks a presenter uses to report an exchange result: an error message or the redeemed
 * record.
 */
package com.veldevia.app.ui.exchange;

import com.veldevia.app.beans.ExchangeHistoryBean;
import com.veldevia.base.ui.IBaseView;

/**
 * @Description: 使用兑换码 网络返回
 */
public interface IExchangeHeaderView extends IBaseView {

    void onExchangeError(String msg);

    void onExchangeSuccess(ExchangeHistoryBean bean);
}
