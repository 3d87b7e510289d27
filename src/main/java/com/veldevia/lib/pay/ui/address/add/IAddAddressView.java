/*
 * View callback that receives the saved address after a successful save.
 */
package com.veldevia.lib.pay.ui.address.add;

import com.veldevia.base.ui.IBaseView;
import com.veldevia.lib.base.bean.address.AddressBean;

public interface IAddAddressView extends IBaseView {
    void addAddressSuccessCallBack(AddressBean bean);
}
