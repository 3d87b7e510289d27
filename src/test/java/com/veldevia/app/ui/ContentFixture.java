/*
 * Puts the app's global singletons into a working state inside Robolectric and gives the shared
 * OkHttp client a session cookie for StubServer, for the content screens' tests. signIn starts and
 * resets the server, then sets the application context, image loader, analytics plugin, both
 * databases and Retrofit. Only after that does it save the session cookie and, if asked, fetch and
 * store the user. Retrofit is built on the same OkHttp client whose cookie jar gets the cookie, so
 * later API calls go out on that client.
 */
package com.veldevia.app.ui;


import android.app.Application;

import com.veldevia.base.application.BaseApplication;
import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.dao.user.UserBeanTable;
import com.veldevia.db.VeldeviaDatabaseLoader;
import com.veldevia.http.okhttp.OkHttpUtils;
import com.veldevia.lib.imageloader.ImageLoaderUtil;
import com.veldevia.lib.read.history.ReadHistoryDatabaseLoader;
import com.veldevia.lib.third.inter.PluginsManager;
import com.veldevia.lib.util.Utils;
import com.veldevia.stubserver.StubServer;
import com.veldevia.user.apiservice.UserApiService;
import com.veldevia.user.dao.UserDaoHelper;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/** The content screens' tests: the app's client signed in to the stand-in server as seed user 10001. */
public final class ContentFixture {

    /**
     * Holds static helpers only, so no instances are made.
     */
    private ContentFixture() {
    }

    /**
     * With storeUser true, the profile is fetched over HTTP using the cookie just saved and
     * written to the user table for screens that read the login user locally; tests that need no
     * local user pass false.
     */
    public static void signIn(boolean storeUser) throws Exception {
        StubServer.start();
        // start is called on every sign-in, and reset follows it so each test begins from the
        // server's seed data.
        StubServer.reset();
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.mContext = app;
        // Points the native library directory at the cache directory, an existing writable path
        // inside the test sandbox.
        app.getApplicationInfo().nativeLibraryDir = app.getCacheDir().getPath();
        ImageLoaderUtil.init(app);
        PluginsManager.getSensorsData().init(app, Utils.getMetaValue(app, "SA_SERVER_URL"),
                Utils.getMetaValue(app, "SA_CONFIGURE_URL"), 0);
        VeldeviaDatabaseLoader.init(app);
        ReadHistoryDatabaseLoader.init(app);
        RetrofitUtils.getInstance().init(OkHttpUtils.getInstance().getOkHttpClient());
        HttpUrl url = HttpUrl.parse(StubServer.BASE);
        // The cookie is saved against the URL parsed from StubServer.BASE, the same base the
        // requests below use.
        OkHttpUtils.getInstance().getOkHttpClient().cookieJar()
                .saveFromResponse(url, Collections.singletonList(Cookie.parse(url, "_lc=seed-session-10001")));
        if (storeUser) {
            // blockingFirst waits on the test thread for the profile response, so the row is
            // written before signIn returns.
            UserDaoHelper.getInstance().addData(new UserBeanTable(
                    RetrofitUtils.getApiService(UserApiService.class).getUserInfo().blockingFirst()));
        }
    }

}
