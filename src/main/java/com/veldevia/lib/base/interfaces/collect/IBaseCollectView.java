/*
 * View contract, extending IBaseView, with one callback that updates the collect button's state
 * from a CollectBean.
 */
package com.veldevia.lib.base.interfaces.collect;

import com.veldevia.base.ui.IBaseView;
import com.veldevia.lib.base.bean.collect.CollectBean;

public interface IBaseCollectView extends IBaseView {


    /**
     * 改变收藏的按钮状态
     *
     * @param collectBean 收藏的bean
     */
    void changeCollectBtnState(CollectBean collectBean);

}
