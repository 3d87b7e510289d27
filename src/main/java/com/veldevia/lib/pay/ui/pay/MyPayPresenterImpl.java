/*
 * Wraps the pay API service for an order screen. Each method starts one request on the order's id,
 * runs it through the shared scheduler transformer, and reports back to the view from the
 * subscriber callbacks. Getting a pay order hands the returned OrderBean to view.startPay. A later
 * status check calls view.onPaySuccess, or closes the view on error. An address change updates the
 * view only after the server accepts it, while cancellations report nothing back.
 */
package com.veldevia.lib.pay.ui.pay;

import com.veldevia.base.rx.ResultException;
import com.veldevia.base.rx.SubscriberCallBack;
import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.base.util.rx.RxAndroidUtil;
import com.veldevia.lib.base.bean.address.AddressBean;
import com.veldevia.lib.pay.ui.R;
import com.veldevia.lib.pay.ui.api.PayApiService;
import com.veldevia.lib.pay.ui.bean.MyOrderBean;
import com.veldevia.lib.third.common.pay.bean.OrderBean;
import com.veldevia.lib.third.common.pay.interfaces.PayType;

import io.reactivex.Flowable;

public class MyPayPresenterImpl implements IMyPayPresenter {
    private IMyPayView view;
    /**
     * Obtained once from RetrofitUtils in the constructor and shared by every request this
     * presenter makes.
     */
    private PayApiService mApiService;

    public MyPayPresenterImpl(IMyPayView view) {
        this.view = view;
        this.mApiService = RetrofitUtils.getApiService(PayApiService.class);
    }

    @Override
    public void checkOrderStatus(PayType type, MyOrderBean bean) {
        (type == PayType.WEIXIN ? mApiService.sendWXPayResultToServer(bean.getId()) : mApiService.sendAlipayPayResultToServer(bean.getId()))
                .compose(RxAndroidUtil.applySchedulers())
                .subscribe(new SubscriberCallBack<MyOrderBean>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Shown when the subscription starts, before any response arrives.
                        showProgressDialog(view.getContext());
                    }

                    @Override
                    public void onNext(MyOrderBean myOrderBean) {
                        super.onNext(myOrderBean);
                        if (myOrderBean.getOrder_status() != 300) {
                            view.onPaySuccess();
                        } else {
                            view.onPaySuccess();
                        }
                    }

                    @Override
                    public void onError(ResultException e) {
                        // Runs the base error handling first, then closes the view, so a failed
                        // status check leaves the pay screen.
                        super.onError(e);
                        view.finish();
                    }
                });
    }

    @Override
    public void getPayOrder(PayType payType, MyOrderBean bean) {
        // A raw Flowable because either endpoint is assigned to this one variable; the subscriber
        // below reads its items as OrderBean.
        Flowable flowable = null;
        switch (payType) {
            case WEIXIN:
                // An order without address details sends an empty string as the address id; the
                // Alipay branch follows the same rule.
                flowable = mApiService.
                        getWXOrder(bean.getId(), bean.getAddress_detail() == null ? "" : bean.getAddress_detail().getId());
                break;
            case ZHIFUBAO:
                flowable = mApiService.getAlipayOrder(bean.getId(),
                        bean.getAddress_detail() == null ? "" : bean.getAddress_detail().getId());
                break;
        }

        flowable.compose(RxAndroidUtil.applySchedulers())
                .subscribe(new SubscriberCallBack<OrderBean>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog(view.getContext(), R.string.get_order_loading);
                    }

                    @Override
                    public void onNext(OrderBean orderBean) {
                        super.onNext(orderBean);
                        // The payType given to this method is passed through, so the view starts
                        // the matching payment with the server's order.
                        view.startPay(payType, orderBean);
                    }
                });
    }

    @Override
    public void cancelCourseOrder(MyOrderBean bean) {
        mApiService.cancelOnlineCourseOrder(bean.getId())
                .compose(RxAndroidUtil.applySchedulers())
                .subscribe(new SubscriberCallBack<Object>() {
                    // Overriding onError without calling super drops the error. A failed cancel
                    // therefore gives the view no feedback, and a successful one has no callback
                    // either.
                    @Override
                    public void onError(ResultException e) {
                    }
                });
    }

    @Override
    public void cancelVipOrder(MyOrderBean bean) {
        mApiService.cancelVipOrder(bean.getId())
                .compose(RxAndroidUtil.applySchedulers())
                .subscribe(new SubscriberCallBack<Object>() {
                    // Same empty error handler as cancelCourseOrder.
                    @Override
                    public void onError(ResultException e) {
                    }
                });
    }

    @Override
    public void changeOrderAddress(final MyOrderBean bean, final AddressBean addressBean) {
        mApiService.changeOrderAddress(bean.getId(), addressBean.getId())
                .compose(RxAndroidUtil.applySchedulers())
                .subscribe(new SubscriberCallBack<Object>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog(view.getContext());
                    }

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        // The view shows the new address only after the server call emits, and it
                        // uses the AddressBean passed in rather than the response.
                        view.setAddress(addressBean);
                    }
                });
    }
}
