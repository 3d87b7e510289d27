/*
 * Presenter contract with one operation that performs the collect action for a given CollectBean.
 */
package com.veldevia.lib.base.interfaces.collect;

import com.veldevia.lib.base.bean.collect.CollectBean;

public interface IBaseCollectPresenter {


    /**
     * 进行收藏的操作
     *
     * @param collectBean 收藏bean
     */
    void doCollect(CollectBean collectBean);
}
