package com.veldevia.lib.third.inter;

import android.content.Context;

/**
 * applyCount sets the launcher badge number; removeCount clears it.
 */
public interface IShortcutBadge {
    /**
     * 设置桌面未读红点数
     * @param mContext
     * @param num
     */
    void applyCount(Context mContext, int num);

    /**
     * 清除桌面未读红点
     * @param mContext
     */
    void removeCount(Context mContext);
}
