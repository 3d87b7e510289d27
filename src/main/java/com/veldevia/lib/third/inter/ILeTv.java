/*
 * Initializes a plugin and starts its Vod activity, both from a Context.
 */
package com.veldevia.lib.third.inter;

import android.content.Context;

public interface ILeTv {
    /**
     * 初始化
     */
    void init(Context context);

    void startVodActivity(Context context);
}
