/*
 * Contract for submitting an exchange code, implemented by ExchangeHeaderPresenterImpl.
 */
package com.veldevia.app.ui.exchange;

public interface IExchangeHeaderPresenter {

    void doExchange(String exchangeCode);

}
