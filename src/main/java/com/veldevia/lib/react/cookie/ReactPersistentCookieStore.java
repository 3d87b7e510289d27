/*
 * Keeps cookies in a map keyed by url|name and mirrors each change into a private preferences
 * file, so the constructor can rebuild the map from the stored header strings after a restart.
 * saveFromResponse stores or deletes each cookie and then passes the whole list to the inner
 * CookieJar, if one has been set. loadForRequest returns the unexpired cookies that match a URL
 * and purges expired ones as it goes. Both are synchronized on the store because they share the
 * map.
 */
package com.veldevia.lib.react.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.react.modules.network.CookieJarContainer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * RN网络请求的Cookie：保存在SharedPreferences中，重启后仍然有效；
 * RN的NetworkingModule放入的CookieJar（与WebView同步）同样收到新的Cookie
 */
public class ReactPersistentCookieStore implements CookieJarContainer {

    private static final String COOKIE_PREFS = "ReactCookiePrefs";

    private final SharedPreferences mPrefs;
    /** key: url|name, url = scheme://domain/path */
    private final Map<String, Cookie> mCookies = new LinkedHashMap<>();
    private CookieJar mCookieJar;

    public ReactPersistentCookieStore(Context context) {
        mPrefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : mPrefs.getAll().entrySet()) {
            String key = entry.getKey();
            // The part of the key before the last '|' is the URL that the stored header is parsed
            // against; an entry whose URL or header does not parse is skipped, but it stays in the
            // file.
            HttpUrl url = HttpUrl.parse(key.substring(0, key.lastIndexOf('|')));
            // String.valueOf is needed because getAll returns each value as an Object.
            Cookie cookie = url == null ? null : Cookie.parse(url, String.valueOf(entry.getValue()));
            if (cookie != null) {
                mCookies.put(key, cookie);
            }
        }
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        SharedPreferences.Editor editor = mPrefs.edit();
        for (Cookie cookie : cookies) {
            String key = (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path() + "|" + cookie.name();
            // An expiry already in the past is how a server deletes a cookie, so the entry is
            // removed from the map and the file instead of being stored.
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                mCookies.remove(key);
                editor.remove(key);
            } else {
                mCookies.put(key, cookie);
                // toString gives a Set-Cookie style header, which Cookie.parse reads back in the
                // constructor.
                editor.putString(key, cookie.toString());
            }
        }
        editor.apply();
        if (mCookieJar != null) {
            // The inner jar gets the full list, expired cookies included, so it can delete them as
            // well.
            mCookieJar.saveFromResponse(url, cookies);
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        SharedPreferences.Editor editor = mPrefs.edit();
        for (Iterator<Map.Entry<String, Cookie>> it = mCookies.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Cookie> entry = it.next();
            // Removing through the iterator keeps the loop valid while expired entries leave the
            // map, and the editor removes them from the file in the same pass.
            if (entry.getValue().expiresAt() < System.currentTimeMillis()) {
                it.remove();
                editor.remove(entry.getKey());
            } else if (entry.getValue().matches(url)) {
                cookies.add(entry.getValue());
            }
        }
        editor.apply();
        return cookies;
    }

    @Override
    public void setCookieJar(CookieJar cookieJar) {
        mCookieJar = cookieJar;
    }

    @Override
    public void removeCookieJar() {
        mCookieJar = null;
    }
}
