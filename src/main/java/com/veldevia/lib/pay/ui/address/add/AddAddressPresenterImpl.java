/*
 * Sends an address to the pay API, using update when the bean has an id and add when it doesn't.
 * The fields are flattened into a string map. On success the server id is copied into the caller's
 * bean, and the view is notified with that same instance.
 */
package com.veldevia.lib.pay.ui.address.add;

import android.text.TextUtils;

import com.veldevia.base.rx.SubscriberCallBack;
import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.base.util.rx.RxAndroidUtil;
import com.veldevia.lib.base.bean.address.AddressBean;
import com.veldevia.lib.pay.ui.R;
import com.veldevia.lib.pay.ui.api.PayApiService;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

public class AddAddressPresenterImpl implements IAddAddressPresenter {

    IAddAddressView view;
    PayApiService mApiService;

    public AddAddressPresenterImpl(IAddAddressView view) {
        this.view = view;
        mApiService = RetrofitUtils.getApiService(PayApiService.class);
    }

    @Override
    public void add(final AddressBean bean) {
        Map<String, String> params = new HashMap<>();
        params.put("name", bean.getName());
        params.put("mobile", bean.getMobile());
        params.put("city", bean.getCity());
        params.put("address", bean.getAddress());
        // The flag is sent as "1" when true and as an empty string when false.
        params.put("is_default", bean.isIs_default() ? "1" : "");
        Flowable<AddressBean> apiObservable;
        // An empty or null id means a new address, and the id is sent only for updates.
        if (!TextUtils.isEmpty(bean.getId())) {
            params.put("id", bean.getId());
            apiObservable = mApiService.updateAddress(params);
        } else {
            apiObservable = mApiService.addAddress(params);
        }
        apiObservable.compose(RxAndroidUtil.<AddressBean>applySchedulers())
                .subscribe(new SubscriberCallBack<AddressBean>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog(view.getContext(), R.string.add_address_loading);
                    }

                    @Override
                    public void onNext(AddressBean response) {
                        super.onNext(response);
                        // The same bean passed in is changed here, so a later save from the screen
                        // becomes an update.
                        bean.setId(response.getId());
                        view.addAddressSuccessCallBack(bean);
                    }
                });
    }
}
