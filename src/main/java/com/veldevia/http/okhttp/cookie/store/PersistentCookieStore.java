/*
 * Serves as the CookieJar of the shared client, storing each cookie under its domain, path and
 * name as the text Cookie.toString gives. Incoming cookies are written, or removed when already
 * expired. Each load rebuilds cookies from that text, drops those that fail to parse or have
 * expired, and returns the ones matching the request URL.
 */
package com.veldevia.http.okhttp.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * The cookies of the app's HTTP client, kept in a preferences file so they outlive the process.
 * Every instance reads and writes the same file, so removeAll on any instance logs the client out.
 */
public class PersistentCookieStore implements CookieJar {

    private static final String PREFS = "CookiePrefsFile";

    private final SharedPreferences mPreferences;

    public PersistentCookieStore(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String key(Cookie cookie) {
        // Domain, path and name together identify a cookie, so a newer cookie with all three equal
        // overwrites the stored one: domain d, path /p and name n give the key d/p|n.
        return cookie.domain() + cookie.path() + "|" + cookie.name();
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        SharedPreferences.Editor editor = mPreferences.edit();
        for (Cookie cookie : cookies) {
            // A server deletes a cookie by sending it with a past expiry, so the stored entry is
            // removed instead of saved.
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                editor.remove(key(cookie));
            } else {
                editor.putString(key(cookie), cookie.toString());
            }
        }
        editor.apply();
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        for (Map.Entry<String, ?> entry : mPreferences.getAll().entrySet()) {
            String key = entry.getKey();
            HttpUrl origin = HttpUrl.parse("http://" + key.substring(0, key.lastIndexOf('|')));
            Cookie cookie = origin == null ? null : Cookie.parse(origin, String.valueOf(entry.getValue()));
            if (cookie == null || cookie.expiresAt() < System.currentTimeMillis()) {
                mPreferences.edit().remove(key).apply();
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    public synchronized List<Cookie> getCookies() {
        List<Cookie> result = new ArrayList<>();
        for (Map.Entry<String, ?> entry : mPreferences.getAll().entrySet()) {
            String key = entry.getKey();
            HttpUrl origin = HttpUrl.parse("http://" + key.substring(0, key.lastIndexOf('|')));
            Cookie cookie = origin == null ? null : Cookie.parse(origin, String.valueOf(entry.getValue()));
            if (cookie != null) {
                result.add(cookie);
            }
        }
        return result;
    }

    public synchronized boolean removeAll() {
        // commit writes at once and returns whether it succeeded, unlike the apply calls in the
        // other methods.
        return mPreferences.edit().clear().commit();
    }
}
