/*
 * Supplies payment presenters: each call builds a new PayPresenterImpl bound to the given
 * IPayView, so no presenter is shared between views.
 */
package com.veldevia.third.impl;

import com.veldevia.lib.pay.PayPresenterImpl;
import com.veldevia.lib.third.common.pay.interfaces.IPayPresenter;
import com.veldevia.lib.third.common.pay.interfaces.IPayView;
import com.veldevia.lib.third.inter.IPay;

public class PayImpl implements IPay {

    @Override public IPayPresenter getPayPresenter(IPayView iPayView) {
        return new PayPresenterImpl(iPayView);
    }
}
