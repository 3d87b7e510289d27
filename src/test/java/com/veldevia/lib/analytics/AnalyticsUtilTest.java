/*
 * Swaps the umeng and sensorsData fields of the PluginsManager singleton for dynamic proxies that
 * note each call's interface and method name, plus its raw arguments, in two lists. The originals
 * are put back after each test. The test sends one track and one trackTimerEnd call through
 * AnalyticsUtil. It checks the order in which the plugins are called and the form each plugin
 * receives: a string map for umeng and the same JSONObject for sensors.
 */
package com.veldevia.lib.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.veldevia.base.application.TestBaseApplication;
import com.veldevia.lib.third.inter.ISensorsData;
import com.veldevia.lib.third.inter.IUmeng;
import com.veldevia.lib.third.inter.PluginsManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Events go to each analytics plugin that PluginsManager holds, in that plugin's form.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class AnalyticsUtilTest {

    /**
     * Kept in step with args: entry i of args holds the arguments of call i.
     */
    private final List<String> calls = new ArrayList<>();
    private final List<Object[]> args = new ArrayList<>();
    private Object umeng;
    private Object sensors;

    private <T> T recorder(Class<T> type, String name) {
        // The handler returns null for every method, so it fits void interface methods.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, a) -> {
            calls.add(name + "." + method.getName());
            args.add(a);
            return null;
        }));
    }

    /**
     * Reads and replaces a private field on the singleton instance, returning the old value so it
     * can be restored.
     */
    private static Object swap(String field, Object value) throws Exception {
        Field f = PluginsManager.class.getDeclaredField(field);
        f.setAccessible(true);
        Object old = f.get(PluginsManager.getInstance());
        f.set(PluginsManager.getInstance(), value);
        return old;
    }

    @Before
    public void setUp() throws Exception {
        umeng = swap("umeng", recorder(IUmeng.class, "umeng"));
        // The originals are held so tearDown can put them back.
        sensors = swap("sensorsData", recorder(ISensorsData.class, "sensors"));
    }

    @After
    public void tearDown() throws Exception {
        // Restores the real plugins so later tests see the singleton as it was.
        swap("umeng", umeng);
        swap("sensorsData", sensors);
    }

    @Test
    public void eventReachesEveryPlugin() throws Exception {
        // A number and a nested object, to check how each plugin receives non-string values.
        JSONObject param = new JSONObject().put("id", 5).put("tag", new JSONObject().put("name", "x"));
        AnalyticsUtil.track("click_article", param);
        AnalyticsUtil.trackTimerEnd("read_article", param);

        // Each event reaches umeng first, then sensors: track maps to onEventMap and track, and
        // trackTimerEnd maps to onPageEnd and trackTimerEnd.
        assertEquals(List.of("umeng.onEventMap", "sensors.track", "umeng.onPageEnd", "sensors.trackTimerEnd"), calls);
        // The third argument of onEventMap is the map handed to umeng.
        Map<?, ?> map = (Map<?, ?>) args.get(0)[2];
        assertEquals("click_article", args.get(0)[1]);
        // Values are turned into strings: 5 becomes "5" and the nested object becomes its JSON
        // text.
        assertEquals("5", map.get("id"));
        assertEquals("{\"name\":\"x\"}", map.get("tag"));
        // sensors receives the very same JSONObject instance, not a copy.
        assertSame(param, args.get(1)[1]);
        // onPageEnd is called with two arguments.
        assertEquals(2, args.get(2).length);
        assertSame(param, args.get(3)[1]);
    }
}
