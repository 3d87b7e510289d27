/*
 * Redeems an exchange code through the API service and reports the outcome to an
 * IExchangeHeaderView. doExchange shows a progress dialog when the subscription starts. It then
 * tracks an analytics event marked success or failure. Finally it either passes the returned
 * ExchangeHistoryBean to onExchangeSuccess or routes the error.
 */
package com.veldevia.app.ui.exchange;

import com.veldevia.app.apiservice.VeldeviaApiService;
import com.veldevia.app.application.VeldeviaApplication;
import com.veldevia.app.beans.ExchangeHistoryBean;
import com.veldevia.base.rx.ResultException;
import com.veldevia.base.rx.SubscriberCallBack;
import com.veldevia.base.util.ToastUtil;
import com.veldevia.base.util.rx.RxAndroidUtil;
import com.veldevia.lib.analytics.AnalyticsUtil;

import org.json.JSONObject;

public class ExchangeHeaderPresenterImpl implements IExchangeHeaderPresenter {

    private IExchangeHeaderView view;
    private VeldeviaApiService mApiService;

    public ExchangeHeaderPresenterImpl(IExchangeHeaderView view) {
        this.view = view;
        // The service is taken once from the application and reused for every exchange this
        // presenter makes.
        mApiService = VeldeviaApplication.getApiService();
    }

    /**
     *
     * @param exchangeCode 兑换码
     */
    @Override
    public void doExchange(String exchangeCode) {
        mApiService
                .doExchange(exchangeCode)
                .compose(RxAndroidUtil.applySchedulers())
                .subscribe(new SubscriberCallBack<ExchangeHistoryBean>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The dialog uses the view's context, which for ExchangeHeaderHolder is
                        // its item view's context.
                        showProgressDialog(view.getContext());
                    }

                    @Override
                    public void onNext(ExchangeHistoryBean bean) {
                        super.onNext(bean);
                        ToastUtil.getInstance().showToast("恭喜您兑换成功");
                        // Analytics errors are caught and printed so they cannot stop the success
                        // toast or the view callback.
                        try {
                            JSONObject obj=new JSONObject();
                            obj.put("use_exchange_code_result","成功");
                            AnalyticsUtil.track("use_exchange_code", obj);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        view.onExchangeSuccess(bean);
                    }

                    @Override
                    public void onError(ResultException e) {
                        try {
                            JSONObject obj=new JSONObject();
                            obj.put("use_exchange_code_result","失败");
                            AnalyticsUtil.track("use_exchange_code", obj);
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                        // Only error code 1010 has its message shown through the view's
                        // onExchangeError. Every other code falls back to SubscriberCallBack's
                        // default error handling.
                        if (e.getErrCode() != 1010) {
                            super.onError(e);
                        } else {
                            view.onExchangeError(e.getMessage());
                        }
                    }
                });
    }

}
