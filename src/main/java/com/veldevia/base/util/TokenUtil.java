package com.veldevia.base.util;

import com.veldevia.base.application.BaseApplication;
import com.veldevia.http.okhttp.cookie.store.PersistentCookieStore;

import okhttp3.Cookie;

/**
 * The login token: the value of the "_lc" session cookie that the API server sets.
 */
public class TokenUtil {

    public static final String TOKEN_COOKIE = "_lc";

    /**
     * The token, or "" when nobody is logged in.
     */
    public static String getTokenFromCookie() {
        for (Cookie cookie : new PersistentCookieStore(BaseApplication.getContext()).getCookies()) {
            if (TOKEN_COOKIE.equals(cookie.name())) {
                return cookie.value();
            }
        }
        return "";
    }
}
