/*
 * Init, open a screen at a given path, and log out, each from a Context.
 */
package com.veldevia.lib.third.inter;

import android.content.Context;

public interface IYouZan {
    void init(Context mContext);

    void startYouZanActivity(Context mContext, String path);

    void loginOut(Context mContext);
}
