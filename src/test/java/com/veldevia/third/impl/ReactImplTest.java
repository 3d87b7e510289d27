/*
 * Checks the React plugin's event path to JavaScript. First an event is sent while no React
 * context exists, then again after a JsSide context is put into the shared ReactInstanceManager.
 * Only the second event is expected to arrive as an RCTDeviceEventEmitter emit call. The plugin is
 * destroyed at the start and the end, so the shared instance neither depends on nor leaks into
 * other tests.
 */
package com.veldevia.third.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.veldevia.base.application.TestBaseApplication;
import com.veldevia.lib.react.JsSide;
import com.veldevia.lib.react.MyReactInstanceManager;
import com.veldevia.lib.third.inter.PluginsManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class ReactImplTest {

    /** The app's events reach JS through RCTDeviceEventEmitter once a React context runs; before that they are dropped. */
    @Test
    public void eventsAreSentToJsOnceTheReactContextRuns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a device's app has a native library directory; SoLoader (started by RN) reads it
        app.getApplicationInfo().nativeLibraryDir = app.getCacheDir().getPath();
        // Destroys any instance left by earlier tests, so the first event below really meets a
        // manager with no current context.
        PluginsManager.getReact().destroy();
        // Asking for a root view builds the manager, which is why nativeLibraryDir has to be set
        // before this line.
        assertTrue(PluginsManager.getReact().getRootView(app, new android.os.Bundle()) instanceof ReactRootView);
        PluginsManager.getReact().sendBroadCast(app, "onPayResult", Collections.singletonMap("result", 1));

        // the JS context, which RN's native bridge would start
        JsSide js = new JsSide(app);
        // The private mCurrentReactContext field is set by reflection, so the singleton manager
        // reports the JsSide context as current without starting a native bridge.
        ReactInstanceManager manager = MyReactInstanceManager.Companion.getInstance().getReactInstanceManager(app);
        Field current = ReactInstanceManager.class.getDeclaredField("mCurrentReactContext");
        current.setAccessible(true);
        current.set(manager, js.context);
        PluginsManager.getReact().sendBroadCast(app, "onPayResult", Collections.singletonMap("result", 1));

        // Exactly one recorded call means the first sendBroadCast, made before the context
        // existed, reached nothing.
        assertEquals(1, js.calls.size());
        List<Object> emit = js.calls.get(0);
        assertEquals("emit", emit.get(0));
        assertEquals("onPayResult", emit.get(1));
        // The map argument arrives as a JSON string, so {"result": 1} is parsed back to check the
        // value.
        assertEquals(1, new JSONObject((String) emit.get(2)).getInt("result"));
        // Leaves the shared React instance torn down for the next test.
        PluginsManager.getReact().destroy();
    }
}
