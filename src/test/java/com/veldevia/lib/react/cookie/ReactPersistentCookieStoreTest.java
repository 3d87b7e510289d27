/*
 * Checks that ReactPersistentCookieStore persists response cookies beyond one instance and
 * forwards every saved cookie to the CookieJar set on it. It also checks that expiring a cookie
 * removes it. A fresh store must load only the live cookie for the same host and none for another
 * host.
 */
package com.veldevia.lib.react.cookie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.modules.network.CookieJarContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

@RunWith(RobolectricTestRunner.class)
public class ReactPersistentCookieStoreTest {

    /** RN's requests keep their cookies across restarts; RN's own jar (WebView sync) gets them too; expired ones go. */
    @Test
    public void cookiesOutliveTheStoreAndReachReactsJar() {
        HttpUrl url = HttpUrl.parse("http://127.0.0.1:8736/api/user/info");
        final List<Cookie> forwarded = new ArrayList<>();
        CookieJarContainer store = new ReactPersistentCookieStore(RuntimeEnvironment.getApplication());
        store.setCookieJar(new CookieJar() {
            @Override
            public void saveFromResponse(HttpUrl u, List<Cookie> cookies) {
                forwarded.addAll(cookies);
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl u) {
                return new ArrayList<>();
            }
        });
        // Both cookies live for an hour. The second response re-sends old with Max-Age=0, which
        // expires it.
        store.saveFromResponse(url, Arrays.asList(Cookie.parse(url, "_lc=token1; Path=/; Max-Age=3600"),
                Cookie.parse(url, "old=1; Path=/; Max-Age=3600")));
        store.saveFromResponse(url, Arrays.asList(Cookie.parse(url, "old=1; Path=/; Max-Age=0")));

        // A new instance sees what the first one stored, and it matches on host, since
        // /api/course/list differs from the saved path /api/user/info.
        List<Cookie> loaded = new ReactPersistentCookieStore(RuntimeEnvironment.getApplication())
                .loadForRequest(HttpUrl.parse("http://127.0.0.1:8736/api/course/list"));

        assertEquals(1, loaded.size());
        assertEquals("_lc", loaded.get(0).name());
        assertEquals("token1", loaded.get(0).value());
        // Every saved cookie is forwarded, the expired one too: two cookies from the first
        // response plus one from the second make 3.
        assertEquals(3, forwarded.size());
        // A request to another host gets no cookies.
        assertTrue(new ReactPersistentCookieStore(RuntimeEnvironment.getApplication())
                .loadForRequest(HttpUrl.parse("http://example.org/")).isEmpty());
    }
}
