/*
 * Checks how the react_source setting configures the shared React instance manager. Private fields
 * are read by reflection, and the CodePush package is found among the registered packages. The
 * default value of 2 must give the production CodePush deployment without developer support. 0
 * must give no CodePush with developer support. Destroying between the builds makes each build
 * read the current setting, and the finally block puts the default back.
 */
package com.veldevia.lib.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.microsoft.codepush.react.CodePush;
import com.veldevia.base.application.TestBaseApplication;
import com.veldevia.base.util.UrlUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class MyReactInstanceManagerTest {

    /**
     * Reads a declared field by reflection. A null target reads a static field.
     */
    static Object field(Object target, Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    /**
     * Returns the first CodePush among the manager's registered packages, or null when there is
     * none.
     */
    static CodePush codePush(ReactInstanceManager manager) throws Exception {
        for (Object p : (List<?>) field(manager, ReactInstanceManager.class, "mPackages")) {
            if (p instanceof CodePush) {
                return (CodePush) p;
            }
        }
        return null;
    }

    /** The react_source setting: 2 (as shipped) runs the production CodePush bundle without developer support, 0 the local bundle with it. */
    @Test
    public void reactSourceChoosesTheBundleAndDeveloperSupport() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a device's app has a native library directory; SoLoader (started by RN) reads it
        app.getApplicationInfo().nativeLibraryDir = app.getCacheDir().getPath();
        MyReactInstanceManager react = MyReactInstanceManager.Companion.getInstance();
        // Destroying first makes the next getReactInstanceManager build a new manager under the
        // current setting.
        react.destroy();
        assertEquals("2", UrlUtil.getPropertiesValue("react_source"));

        ReactInstanceManager shipped = react.getReactInstanceManager(app);
        assertEquals("YOUR_CODEPUSH_PRODUCTION_DEPLOYMENT_KEY", codePush(shipped).getDeploymentKey());
        assertFalse((Boolean) field(shipped, ReactInstanceManager.class, "mUseDeveloperSupport"));
        react.destroy();

        // Edits UrlUtil's static Properties in place, which getPropertiesValue reads from.
        Properties settings = (Properties) field(null, UrlUtil.class, "properties");
        settings.setProperty("react_source", "0");
        try {
            ReactInstanceManager local = react.getReactInstanceManager(app);
            assertEquals(null, codePush(local));
            assertTrue((Boolean) field(local, ReactInstanceManager.class, "mUseDeveloperSupport"));
        } finally {
            settings.setProperty("react_source", "2");
            react.destroy();
        }
    }
}
