package com.veldevia.lib.third.inter;

import android.content.Context;

import com.veldevia.lib.third.common.share.ShareBean;

/**
 * Token requests take a requestCode and, per their docs, should get an Activity Context so the
 * result can come back.
 */
public interface IShare {

    /**
     * 分享
     * @param context
     * @param flag
     * @param bean
     */
    void openShare(Context context, int flag, ShareBean bean);

    boolean isQQInstalled(Context context);

    boolean isWXInstalled(Context context);

    /**
     * 最好在activity 中回调此方法
     * <p>
     * 获取微信 sdk Access-Token 存在意义在于获取用户信息等操作不弹出权限窗
     */
    void getWXAccessToken(Context context, int requestCode);

    /**
     * 同上。
     *
     * @param requestCode
     * @param context     请使用包含 activity
     */
    void getQQAccessToken(Context context, int requestCode);

    void openWXClient(Context context);

}
