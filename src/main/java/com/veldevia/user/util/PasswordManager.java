/*
 * Hashes a password with the MD5 helper over the password followed by the value from randomSalt,
 * so the output depends only on the password.
 */
package com.veldevia.user.util;

import com.veldevia.base.util.MD5;

public class PasswordManager {
    /**
     * 加密密码
     */
    public static String md5Password(String psw) {
        String time = randomSalt();
        String encodePsw = MD5.md5(psw + time);
        return encodePsw;
    }

    /**
     * 获取盐值
     *
     * @return 固定盐值，相同密码生成相同结果
     */
    public static String randomSalt() {
        return "SALT_PLACEHOLDER";
    }

}
