/*
 * Checks the WebView module's two promise calls. Setting cookies for a URL resolves so the page
 * can load. The user agent is built from the app's version name and the Android release and SDK
 * level.
 */
package com.veldevia.lib.react.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.veldevia.lib.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewModuleTest {

    /** JS: a page's WebView awaits WebView.setCookie({url}) before loading and sends the app's agent from WebView.getUserAgent(). */
    @Test
    public void cookiesAreSetBeforeThePageLoadsAndTheAgentNamesTheApp() {
        WebViewModule module = new WebViewModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
        final Object[] answer = new Object[1];

        module.setCookie(JavaOnlyMap.of("url", "https://m.examplecorp.com/page"), new PromiseImpl(args -> answer[0] = args[0], null));
        // The promise resolves with an empty string, the value JS awaits before loading the page.
        assertEquals("", answer[0]);

        module.getUserAgent(new PromiseImpl(args -> answer[0] = args[0], null));
        // The version name is read from the app's package info, the same source the agent is
        // checked against.
        String version = Utils.getPackageInfo(RuntimeEnvironment.getApplication()).versionName;
        // The agent must start with ty-online/, the version name and a slash. substring cuts the
        // agent to that prefix's length for the comparison.
        assertEquals("ty-online/" + version + "/", ((String) answer[0]).substring(0, ("ty-online/" + version + "/").length()));
        // Further into the agent, the OS release and SDK level appear in the form "(Android
        // release/sdk; ".
        assertTrue(((String) answer[0]).contains("(Android " + Build.VERSION.RELEASE + "/" + Build.VERSION.SDK_INT + "; "));
    }
}
