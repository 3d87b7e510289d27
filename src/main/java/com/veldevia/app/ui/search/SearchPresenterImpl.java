/*
 * getHotKeywords subscribes to the API's hot-word request through the shared scheduler transform.
 * For each emitted list it runs SubscriberCallBack's own onNext first and then passes the list to
 * the view's setHotKeyword. Errors are left to SubscriberCallBack's default handling.
 */
package com.veldevia.app.ui.search;

import com.veldevia.app.application.VeldeviaApplication;
import com.veldevia.app.beans.KeywordTagBean;
import com.veldevia.base.rx.SubscriberCallBack;
import com.veldevia.base.util.rx.RxAndroidUtil;

import java.util.ArrayList;

/**
 * Loads the hot keywords for the search panel and hands them to its view.
 */
public class SearchPresenterImpl implements ISearchPresenter {

    /**
     * Set once in the constructor and used from the request's callback.
     */
    ISearchFragmentView view;

    public SearchPresenterImpl(ISearchFragmentView view) {
        this.view = view;
    }

    @Override
    public void getHotKeywords() {
        VeldeviaApplication.getApiService().getHotWords()
                .compose(RxAndroidUtil.applySchedulers())
                .subscribe(new SubscriberCallBack<ArrayList<KeywordTagBean>>() {
                    @Override
                    public void onNext(ArrayList<KeywordTagBean> list) {
                        super.onNext(list);
                        view.setHotKeyword(list);
                    }
                });
    }
}
