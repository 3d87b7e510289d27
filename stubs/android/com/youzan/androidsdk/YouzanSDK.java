package com.youzan.androidsdk;

import android.content.Context;
import android.webkit.CookieManager;

import com.youzan.androidsdk.basic.YouzanBasicSDKAdapter;

/**
 * Stand-in for the YouZan shop SDK (not on Maven Central): the hosted shop is not rebuilt. It keeps
 * the client id; logging out drops the shop session's cookies.
 */
public final class YouzanSDK {
    private static String clientId;

    private YouzanSDK() {
    }

    public static void init(Context context, String id, YouzanBasicSDKAdapter adapter) {
        clientId = id;
    }

    public static void userLogout(Context context) {
        CookieManager.getInstance().removeAllCookies(null);
    }
}
