/*
 * The requests a row's presenter makes for one address: mark it as the default, or delete it.
 */
package com.veldevia.lib.pay.ui.address.list;

import com.veldevia.lib.base.bean.address.AddressBean;

public interface IAddressItemHolderPresenter {


     void setAddressDefault(AddressBean addressBean);

    void deleteAddress(AddressBean addressBean);
}
