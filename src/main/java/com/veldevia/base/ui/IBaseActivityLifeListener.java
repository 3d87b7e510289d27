/*
 * Callback interface told, with the context, when a base activity is destroyed.
 */
package com.veldevia.base.ui;

import android.content.Context;

public interface IBaseActivityLifeListener {

    /**
     * baseActivity的销毁
     */
    void onBaseActivityDestroy(Context context);
}
