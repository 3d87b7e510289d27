/*
 * Callbacks the presenter makes on the row view after the server confirms a new default or a
 * deletion.
 */
package com.veldevia.lib.pay.ui.address.list;

import com.veldevia.base.ui.IBaseView;
import com.veldevia.lib.base.bean.address.AddressBean;

public interface IAddressItemHolderView  extends IBaseView {

    void setAddressDefaultSuccessCallBack(AddressBean addressBean);

    void deleteAddressSuccessCallBack(AddressBean addressBean);

}
