/*
 * Article list row that inflates its own item layout from the given view and keeps the base
 * holder's binding unchanged.
 */
package com.veldevia.app.ui.home.home.charge;

import android.view.View;

import com.veldevia.app.R;
import com.veldevia.app.beans.ArticleBean;
import com.veldevia.lib.util.Utils;

public class ArticleHolderTest2 extends BaseArticleHolder {

    public ArticleHolderTest2(View itemView) {
        super(Utils.getInflate(itemView,R.layout.article_item_test_2));
    }

    @Override
    public void onBind(ArticleBean bean) {
        super.onBind(bean);
    }

    

}
