/*
 * Load-more adapter over untyped items and BaseRecyclerHolder; subclasses get test2 as their bean
 * type unless they override it.
 */
package com.veldevia.app.ui.home.home;

import com.veldevia.app.beans.HomeBean;
import com.veldevia.base.ui.BaseLoadMoreAdapter;
import com.veldevia.base.ui.BaseRecyclerHolder;

public abstract class BaseArticleTestLoadMoreAdapter extends BaseLoadMoreAdapter<Object, BaseRecyclerHolder> {
    protected HomeBean.BeanType getBeanType() {
        return HomeBean.BeanType.test2;
    }
}
