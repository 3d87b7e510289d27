/*
 * Lets the pay layer reach an Android Context through its view.
 */
package com.veldevia.lib.third.common.pay.interfaces;

import android.content.Context;

public interface IPayView {
    Context getContext();//获取上下文
}
