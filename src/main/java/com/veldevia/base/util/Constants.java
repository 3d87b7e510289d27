/*
 * Shared constants: Rsa uses CHARSET to turn text into bytes, and ModelUtil compares the
 * TEST_SETTING metadata value against OPEN.
 */
package com.veldevia.base.util;

/**
 * function:常数工具类
 */
public class Constants {
    public static final String CHARSET = "utf-8";
    public static final String TEST_SETTING = "TEST_SETTING";
    public static final String OPEN = "open";
    public static final String CLOSE = "close";
    public static final int CONNECT_TIMEOUT = 10000;
    public static final String OKHTTP_DEBUG_TAG = "OkHttpUtils";
}
