/*
 * Checks that a tracking call from JS reaches the analytics SDK with its properties. The test
 * looks for the event in the SDK's log output as captured by ShadowLog.
 */
package com.veldevia.lib.react.module;

import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.veldevia.lib.third.inter.PluginsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TrackModuleTest {

    /** JS: Track.track({key, data}) reaches the analytics SDK with its properties. */
    @Test
    public void trackSendsTheEventWithItsData() {
        // The SDK held by PluginsManager is initialised first, so the module's call has something
        // to forward to.
        PluginsManager.getSensorsData().init(RuntimeEnvironment.getApplication(), "", "", 0);
        TrackModule module = new TrackModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()));

        module.track(JavaOnlyMap.of("key", "click_course", "data", JavaOnlyMap.of("course_id", "42")));

        boolean sent = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SensorsDataAPI")) {
            // Both the event name and the property must appear in the same log message. The |=
            // keeps any earlier match across messages.
            sent |= item.msg.contains("\"event\":\"click_course\"") && item.msg.contains("\"course_id\":\"42\"");
        }
        assertTrue(sent);
    }
}
