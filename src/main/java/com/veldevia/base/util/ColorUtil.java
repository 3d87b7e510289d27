/*
 * Resolves a color resource ID to its int color through the application-wide context, so callers
 * need no Context of their own.
 */
package com.veldevia.base.util;

import android.support.v4.content.ContextCompat;

import com.veldevia.base.application.BaseApplication;

public class ColorUtil {

    /**
     * 获取color颜色资源
     *
     * @param id id
     * @return color
     */
    public static int getColor(int id) {
        return ContextCompat.getColor(BaseApplication.getContext(), id);
    }
}
