/*
 * Shows the exchange-code history as a paged list. The base recycler activity fetches each page
 * through getFlowable and passes the response to onHttpSuccess. On the first page, onHttpSuccess
 * puts a blank row at the top so ExchangeAdapter can render the code-entry header there. The
 * toolbar's right button opens ExchangeIntroduceActivity.
 */
package com.veldevia.app.ui.exchange;

import android.content.Intent;

import com.veldevia.app.R;
import com.veldevia.app.application.VeldeviaApplication;
import com.veldevia.app.beans.ExchangeHistoryBean;
import com.veldevia.base.ui.BaseLoadMoreAdapter;
import com.veldevia.base.util.http.ResponseBody;
import com.veldevia.lib.base.ui.base.BaseVeldeviaRecyclerActivity;

import io.reactivex.Flowable;

import java.util.Map;

/**
 * @Description: 兑换码 历史页面
 */
public class ExchangeActivity extends BaseVeldeviaRecyclerActivity<ResponseBody<ExchangeHistoryBean>> {

    @Override
    public void onHttpSuccess(ResponseBody<ExchangeHistoryBean> data) {
        // The page check below reads page only after calculatePage has run on this response.
        this.calculatePage(data);
        if (page < 2) {
            // The blank bean takes index 0, which ExchangeAdapter maps to the header view type. It
            // is added only while page is below 2, so later pages don't repeat the header.
            data.getList().add(0, new ExchangeHistoryBean());
        }
        super.onHttpSuccess(data);
    }

    @Override
    protected int layoutRes() {
        return R.layout.activity_common_recycler;
    }

    @Override
    protected Flowable getFlowable(Map<String, String> params) {
        return VeldeviaApplication.getApiService().getExchangeHistoryList(params);
    }

    @Override
    protected BaseLoadMoreAdapter getAdapter() {
        return new ExchangeAdapter();
    }

    @Override
    protected int getCustomToolBar() {
        return R.layout.toolbar_layout_hasright;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        return null;
    }

    @Override
    protected void init() {
        super.init();
        ExchangeActivity context = this;
        // The listener is set after super.init, and the id belongs to the toolbar layout returned
        // by getCustomToolBar.
        findViewById(R.id.toolbar_right).setOnClickListener(v -> {
            Intent intent = new Intent(context, ExchangeIntroduceActivity.class);
            context.startActivity(intent);
        });
    }

}
