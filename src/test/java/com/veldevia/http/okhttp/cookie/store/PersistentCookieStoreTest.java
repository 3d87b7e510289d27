/*
 * Shows that the session cookie set at sign-in outlives the store instance that received it.
 * client() builds a new OkHttpClient around a new PersistentCookieStore each time, so the later
 * request can only carry the cookie if the store kept it beyond that instance. Three queued
 * responses serve the login call, a profile call with the cookie, and a profile call after
 * removeAll on yet another store instance. TokenUtil is read after each step: the cookie value,
 * then an empty string.
 */
package com.veldevia.http.okhttp.cookie.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.veldevia.base.application.TestBaseApplication;
import com.veldevia.base.util.TokenUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The session cookie the server sets at sign-in is kept for later clients and requests (and read
 * as the token) until a logout clears the store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class PersistentCookieStoreTest {

    private static OkHttpClient client() {
        // A new store on every call; whatever carries over between calls must come from the
        // store's persisted data.
        return new OkHttpClient.Builder().cookieJar(new PersistentCookieStore(RuntimeEnvironment.getApplication())).build();
    }

    @Test
    public void sessionCookieLastsUntilLogout() throws Exception {
        MockWebServer server = new MockWebServer();
        // Responses are served in queue order: the first sets the cookie and the next two are
        // empty.
        server.enqueue(new MockResponse().addHeader("Set-Cookie", "_lc=tok-1; Path=/"));
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse());
        server.start();

        client().newCall(new Request.Builder().url(server.url("/api/user/login")).build()).execute().close();
        // Takes the login request off the queue so the next takeRequest returns the profile call.
        server.takeRequest();
        client().newCall(new Request.Builder().url(server.url("/api/user/profile")).build()).execute().close();
        // A second client with its own store still sends the cookie set during the first call.
        assertEquals("_lc=tok-1", server.takeRequest().getHeader("Cookie"));
        assertEquals("tok-1", TokenUtil.getTokenFromCookie());

        // as ExitPresenter logs out
        new PersistentCookieStore(RuntimeEnvironment.getApplication()).removeAll();
        // removeAll went through a separate instance, yet this fresh client is expected to send no
        // cookie.
        client().newCall(new Request.Builder().url(server.url("/api/user/profile")).build()).execute().close();
        assertNull(server.takeRequest().getHeader("Cookie"));
        // With no cookie stored, the token reads as an empty string, not null.
        assertEquals("", TokenUtil.getTokenFromCookie());
        server.shutdown();
    }
}
