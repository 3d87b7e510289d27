/*
 * Turns the four share-channel codes defined here into Chinese display labels.
 */
package com.veldevia.lib.base.utils;

import android.text.TextUtils;

/**
 * desc : 分享回调 工具类
 */
public class ShareCallBackUtil
{
    public static final int SHARE_REQUEST_CODE = 100;
    public static final String WeChat = "wxhaoyou";   //微信
    public static final String WeCircle = "wxpengyouquan";   //微信朋友圈
    public static final String QQ = "qqhaoyou";   //QQ
    public static final String QZone = "qqzone";   //QQ空间

    public static String getTypeStr(String type)
    {
        // Null and empty input return before the switch, which would throw on a null String.
        if (TextUtils.isEmpty(type))
        {
            return "";
        }
        // Stays empty for any code that matches none of the four cases, so unknown codes and empty
        // input look the same to the caller.
        String shareType = "";
        switch (type)
        {
            case WeChat:
                shareType = "微信";
                break;
            case WeCircle:
                shareType = "朋友圈";
                break;
            case QQ:
                shareType = "QQ";
                break;
            case QZone:
                shareType = "QQ空间";
                break;
        }
        return shareType;
    }
}
