/*
 * Public static string constants: a default mobile country code, and lower-case names for
 * password, salt, type, value, smscode, zone, mobile, sp, access token, msg, wx_state and public
 * key.
 */
package com.veldevia.user.util;

public class ConstantsUser {
    public static final String MOBILE_COUNTRY_CODE = "86";//默认国家代码


    public static final String PASSWORD = "password";// 登录密码
    public static final String SALT = "salt"; //密码盐值

    public static final String TYPE = "type";
    public static final String VALUE = "value";


    public static final String SMSCODE = "smscode";
    public static final String ZONE = "zone";
    public static final String MOBILE = "mobile";
    public static final String SP = "sp";
    public static final String ACCESS_TOKEN = "access_token";
    public static final String MSG = "msg";

    public static final String WX_STATE = "wx_state";


    public static final String PUBLIC_KEY = "public_key";
}
