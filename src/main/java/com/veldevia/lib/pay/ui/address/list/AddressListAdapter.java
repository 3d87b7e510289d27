/*
 * Builds the address list from mixed items. Header beans get the add-address header holder and
 * every other item gets an address row holder. Binding passes the raw item on to that holder's
 * onBind.
 */
package com.veldevia.lib.pay.ui.address.list;

import android.view.ViewGroup;

import com.veldevia.base.ui.BaseLoadMoreAdapter;
import com.veldevia.base.ui.BaseRecyclerHolder;
import com.veldevia.lib.pay.ui.address.list.bean.AddressHeaderBean;

public class AddressListAdapter extends BaseLoadMoreAdapter<Object, BaseRecyclerHolder> {
    /**
     * getNormalViewType returns only these two ids.
     */
    private final int HEADER = 0;
    private final int ITEM = 1;

    @Override
    public BaseRecyclerHolder onCreate(ViewGroup viewGroup, int viewType) {
        // Unknown view types fall back to an address row.
        switch (viewType) {
            case HEADER:
                return new AddressHeaderHolder(viewGroup);
            case ITEM:
            default:
                // An unknown view type falls back to an address row.
                return new AddressItemHolder(viewGroup);
        }
    }

    @Override
    public void onBind(BaseRecyclerHolder holder, int position, Object data) {
        // Holders use raw types, so the item is passed unchecked. getNormalViewType keeps each
        // item matched with a holder that accepts its type.
        holder.onBind(data);
    }

    @Override
    protected int getNormalViewType(int position) {
        if (getData(position) instanceof AddressHeaderBean) {
            return HEADER;
        }
        return ITEM;
    }
}
