/*
 * Contract for saving an address, whether it is new or already exists.
 */
package com.veldevia.lib.pay.ui.address.add;

import com.veldevia.lib.base.bean.address.AddressBean;

public interface IAddAddressPresenter {
    void add(AddressBean bean);
}
