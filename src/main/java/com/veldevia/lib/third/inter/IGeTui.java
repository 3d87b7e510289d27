/*
 * Push contract with separate init, open and close calls, each taking a Context, plus a lookup of
 * the client id.
 */
package com.veldevia.lib.third.inter;

import android.content.Context;

public interface IGeTui {

    /**
     * 初始化个推
     */
    void init(Context context);

    /**
     * 打开个推
     */
    void open(Context context);

    /**
     * 关闭个推
     */
    void close(Context context);

    /**
     * 获取个推cid
     * @param context
     * @return
     */
    String getClientId(Context context);
}
