/*
 * Presenter that toggles an item's collected state on the server and reflects the result in the
 * view. doCollect picks the unfav or dofav call from the item's current flag, and the flag is
 * flipped locally only after a response arrives.
 */
package com.veldevia.lib.base.impl;

import com.veldevia.base.rx.SubscriberCallBack;
import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.base.util.rx.RxAndroidUtil;
import com.veldevia.lib.base.api.VeldeviaBaseApiService;
import com.veldevia.lib.base.bean.collect.CollectBean;
import com.veldevia.lib.base.interfaces.collect.IBaseCollectPresenter;
import com.veldevia.lib.base.interfaces.collect.IBaseCollectView;

import io.reactivex.Flowable;

public class BaseCollectPresenterImpl implements IBaseCollectPresenter{
    IBaseCollectView view;
    VeldeviaBaseApiService apiService;
    public BaseCollectPresenterImpl(IBaseCollectView view) {
        this.view = view;
        apiService = RetrofitUtils.getApiService(VeldeviaBaseApiService.class);
    }

    @Override
    public void doCollect(CollectBean bean) {
        // An item that is already collected is removed. For example, isCollected true sends unfav
        // with the same id and type.
        Flowable<Object> flowable =bean.isCollected()? apiService.unCollectArticleById(bean.getCollectId(),bean.getCollectType())
                : apiService.collectArticleById(bean.getCollectId(),bean.getCollectType());
        flowable.compose(RxAndroidUtil.applySchedulers())
                .subscribe(new SubscriberCallBack(){
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog(BaseCollectPresenterImpl.this.view.getContext());
                    }

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        // Because the flag flips here rather than before the call, a request that
                        // errors without emitting leaves the bean unchanged.
                        bean.setCollected(!bean.isCollected());
                        BaseCollectPresenterImpl.this.view.changeCollectBtnState(bean);
                    }
                });
    }
}
