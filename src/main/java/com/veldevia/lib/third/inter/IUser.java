/*
 * Exposes the current user's id, info string and address, stores user JSON, and opens the home
 * screen with a source tag.
 */
package com.veldevia.lib.third.inter;

import android.content.Context;

public interface IUser {

    void startHome(Context context, String fromTag);


    /**
     * 获取用户信息，使用时先判断用户是否是登录状态，值为null即是未登录状态
     *
     * @return Userbean 字符串
     */
    String getUserInfo();

    String getUserId();

    /**
     * 用于第三次登录时保存用户信息
     * @param json
     */
    void saveUser(String json);

    String address();
}
