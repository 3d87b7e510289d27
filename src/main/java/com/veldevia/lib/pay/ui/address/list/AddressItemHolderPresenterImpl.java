/*
 * Sends the set-default and delete requests for one address through the pay API and reports each
 * success back to the row view. Each request shows a progress dialog with its own message when its
 * subscription starts. Only onNext calls the view, so the row changes nothing unless a response
 * arrives.
 */
package com.veldevia.lib.pay.ui.address.list;

import com.veldevia.base.rx.SubscriberCallBack;
import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.base.util.rx.RxAndroidUtil;
import com.veldevia.lib.base.bean.address.AddressBean;
import com.veldevia.lib.pay.ui.R;
import com.veldevia.lib.pay.ui.api.PayApiService;

public class AddressItemHolderPresenterImpl implements IAddressItemHolderPresenter {
    IAddressItemHolderView view;
    PayApiService mApiService;

    public AddressItemHolderPresenterImpl(IAddressItemHolderView view) {
        this.view = view;
        // The service is obtained once, when the presenter is built.
        mApiService = RetrofitUtils.getApiService(PayApiService.class);
    }

    @Override
    public void setAddressDefault(AddressBean bean) {
        mApiService.setAddressDefault(bean.getId()).compose(RxAndroidUtil.applySchedulers()).subscribe(new SubscriberCallBack<Object>() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog(view.getContext(), R.string.set_address_default_loading);
            }

            @Override
            public void onNext(Object o) {
                super.onNext(o);
                // The same bean instance that was passed in goes back, so the holder can tell it
                // apart from the other rows by identity.
                view.setAddressDefaultSuccessCallBack(bean);
            }
        });
    }

    @Override
    public void deleteAddress(AddressBean bean) {
        mApiService.deleteAddress(bean.getId()).compose(RxAndroidUtil.applySchedulers()).subscribe(new SubscriberCallBack<Object>() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog(view.getContext(), R.string.delete_address_loading);
            }

            @Override
            public void onNext(Object o) {
                super.onNext(o);
                // Handing back the same instance lets removeData find it in the adapter list.
                view.deleteAddressSuccessCallBack(bean);
            }
        });

    }
}
