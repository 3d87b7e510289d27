/*
 * Shows the header row of the address list. It inflates the header layout, and a tap on its
 * clickable area opens the add-address screen. Binding a header bean changes nothing.
 */
package com.veldevia.lib.pay.ui.address.list;

import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.veldevia.base.ui.BaseRecyclerHolder;
import com.veldevia.lib.pay.ui.R;
import com.veldevia.lib.pay.ui.R2;
import com.veldevia.lib.pay.ui.address.add.AddAddressActivity;
import com.veldevia.lib.pay.ui.address.list.bean.AddressHeaderBean;
import com.veldevia.lib.util.Utils;

public class AddressHeaderHolder extends BaseRecyclerHolder<AddressHeaderBean> {
    @BindView(R2.id.click_item)
    View clickItem;

    public AddressHeaderHolder(View view) {
        super(Utils.getInflate(view, R.layout.address_list_header));
    }

    @Override
    public void onBind(AddressHeaderBean bean) {

    }

    @OnClick({R2.id.click_item})
    public void onItemClick(View view) {
        // The second argument, 1, is passed unchanged to the add-address screen's start method.
        // The header passes no bean.
        AddAddressActivity.start(this.itemView.getContext(), 1);
    }
}
