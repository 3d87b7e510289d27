/*
 * Builds an IPayPresenter bound to the IPayView that supplies its Context.
 */
package com.veldevia.lib.third.inter;

import com.veldevia.lib.third.common.pay.interfaces.IPayPresenter;
import com.veldevia.lib.third.common.pay.interfaces.IPayView;

public interface IPay {

    IPayPresenter getPayPresenter(IPayView iPayView);
}
