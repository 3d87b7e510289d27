/*
 * Adapts exchange history beans to two row types: position 0 becomes the code-entry header and
 * every other position a history row. Binding is passed to each holder's own onBind.
 */
package com.veldevia.app.ui.exchange;

import android.view.ViewGroup;

import com.veldevia.app.beans.ExchangeHistoryBean;
import com.veldevia.base.ui.BaseLoadMoreAdapter;
import com.veldevia.base.ui.BaseRecyclerHolder;

public class ExchangeAdapter extends BaseLoadMoreAdapter<ExchangeHistoryBean, BaseRecyclerHolder>  {

    private static final int HEADER = 1;
    private static final int ITEM = 2;


    @Override
    public BaseRecyclerHolder onCreate(ViewGroup parent, int viewType) {
        switch (viewType) {
            case HEADER:
                return new ExchangeHeaderHolder(parent);
            case ITEM:
                return new ExchangeHistoryHolder(parent);
        }
        return null;
    }

    @Override
    public void onBind(BaseRecyclerHolder holder, int position, ExchangeHistoryBean data) {
        holder.onBind(data);
    }

    @Override
    protected int getNormalViewType(int position) {
        // Position 0 holds the blank bean that ExchangeActivity inserts on the first page, so it
        // always gets the header.
        if (position == 0) {
            return HEADER;
        } else {
            return ITEM;
        }
    }

}
