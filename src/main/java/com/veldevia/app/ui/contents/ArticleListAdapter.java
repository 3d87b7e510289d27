/*
 * Picks a view holder for each list row: `HomeBean` rows by the type they carry, and `ArticleBean`
 * rows by their entity type. It binds each row with either the row's data or its single bean.
 */
package com.veldevia.app.ui.contents;

import android.view.ViewGroup;

import com.veldevia.app.beans.ArticleBean;
import com.veldevia.app.beans.HomeBean;
import com.veldevia.app.ui.home.home.BaseArticleTestLoadMoreAdapter;
import com.veldevia.app.ui.home.home.CategoryHolder;
import com.veldevia.app.ui.home.home.charge.ArticleHolderTest2;
import com.veldevia.base.ui.BaseRecyclerHolder;

public class ArticleListAdapter extends BaseArticleTestLoadMoreAdapter {

    @Override
    public BaseRecyclerHolder onCreate(ViewGroup parent, int viewType) {
        // A view type with no branch here gets a null holder.
        if (viewType == HomeBean.BeanType.categoryFilter.get()) {
            return new ArticleFilterHolder(parent);
        } else if (viewType == HomeBean.BeanType.test2.get() || viewType == HomeBean.BeanType.media.get()) {
            return new ArticleHolderTest2(parent);
        } else if (viewType == HomeBean.BeanType.category.get()) {
            return new CategoryHolder(parent);
        } else {
            return null;
        }
    }

    @Override
    public void onBind(BaseRecyclerHolder holder, int position, Object itemData) {
        if (itemData instanceof HomeBean) {
            final HomeBean bean = ((HomeBean) itemData);
            // A `HomeBean` row binds its data when that is non-null and otherwise its bean.
            holder.onBind(bean.getData() == null ? bean.getBean() : bean.getData());
        } else if (itemData instanceof ArticleBean) {
            // An item that is neither a `HomeBean` nor an `ArticleBean` is left unbound.
            holder.onBind(itemData);
        }
    }

    @Override
    protected int getNormalViewType(int position) {
        Object data = getData(position);
        if (data instanceof HomeBean) {
            return ((HomeBean) data).getType().get();
        } else if (data instanceof ArticleBean) {
            // Entity type 4 uses the media view type, 0 and 123 use the adapter's `getBeanType()`,
            // and any other value falls through to the base class.
            switch (((ArticleBean) data).getEntity_type()) {
                case 0:
                    return getBeanType().get();
                case 4:
                    return HomeBean.BeanType.media.get();
                case 123:
                    return getBeanType().get();
                default:
            }
        }
        return super.getNormalViewType(position);
    }

}
