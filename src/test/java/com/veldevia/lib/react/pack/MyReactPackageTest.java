/*
 * Checks what the app's React package gives RN: its native modules, its view managers, and the
 * cookie store used by RN's OkHttp clients. Module names are collected only for specs whose class
 * is in the app's own namespace, which leaves RN's bundled modules out.
 */
package com.veldevia.lib.react.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.network.OkHttpClientProvider;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.views.webview.ReactWebViewManager;
import com.veldevia.base.application.TestBaseApplication;
import com.veldevia.lib.react.cookie.ReactPersistentCookieStore;
import com.veldevia.lib.react.viewmanager.WebViewBridgeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class MyReactPackageTest {

    /** The package gives JS the app's ten modules beside RN's, the bridged WebView in place of RN's, and its cookie jar. */
    @Test
    public void registersTheAppModulesTheWebViewAndTheCookieJar() {
        Application app = RuntimeEnvironment.getApplication();
        ReactApplicationContext context = new ReactApplicationContext(app);
        MyReactPackage pack = new MyReactPackage(app);

        List<String> names = new ArrayList<>();
        // Each spec's provider builds the module, so getName returns the name JS uses for it.
        for (ModuleSpec spec : pack.getNativeModules(context)) {
            // Specs outside the com.veldevia namespace are RN's own and are not counted.
            if (spec.getClassName().startsWith("com.veldevia")) {
                names.add(spec.getProvider().get().getName());
            }
        }
        // The names are compared as one string, so both the ten names and their order are checked.
        assertEquals("[Native, Source, Pay, Login, Track, Share, Media, Home, Video, WebView]", names.toString());

        int webViews = 0;
        // Counts every manager that is an RN WebView manager. Exactly one is allowed, and it must
        // be the bridged subclass, so RN's plain WebView manager is not registered beside it.
        for (ViewManager manager : pack.createViewManagers(context)) {
            if (manager instanceof ReactWebViewManager) {
                webViews++;
                assertTrue(manager instanceof WebViewBridgeManager);
            }
        }
        assertEquals(1, webViews);
        // Clients built by RN's provider once the package exists use the app's persistent cookie
        // store.
        assertTrue(OkHttpClientProvider.createClient().cookieJar() instanceof ReactPersistentCookieStore);
    }
}
