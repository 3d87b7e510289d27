/*
 * Checks that the settings store returns fixed defaults before anything is written. It also checks
 * that values written through one instance are read back by a new one. One of those writes goes
 * through BaseCommonShared, so the test also shows that it and CommonShared read the same values.
 */
package com.veldevia.lib.base.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.veldevia.base.application.TestBaseApplication;
import com.veldevia.base.shared.BaseCommonShared;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The settings stores: fixed defaults until a value is set, and every value committed to the one
 * store that all instances read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class CommonSharedTest {

    @Test
    public void defaultsUntilSet() {
        // Nothing has been written in this test yet, so every getter below must return its
        // default.
        CommonShared shared = new CommonShared(RuntimeEnvironment.getApplication());
        assertEquals(CommonShared.ON, shared.getIsFirstStart());
        assertEquals(CommonShared.YES, shared.hasNewSplash());
        assertEquals(CommonShared.NO, shared.getExitUserAutomatic());
        assertEquals(CommonShared.ON, shared.getPushOpen());
        assertEquals("", shared.getGetuiToken());
        assertEquals(0, shared.getBadgeCount());
        // A key that was never written reads as false rather than failing.
        assertFalse(shared.getBooleanByKey("never_set"));
    }

    @Test
    public void valuesOutliveTheInstance() {
        CommonShared shared = new CommonShared(RuntimeEnvironment.getApplication());
        shared.setPushOpen(CommonShared.OFF);
        // Badge additions accumulate: starting from 0, adding 3 and then 2 gives the 5 checked
        // below.
        shared.addBadgeCount(3);
        shared.addBadgeCount(2);
        shared.setLongByKey("sign_last", 1234L);
        // The token is written through BaseCommonShared and read back through a new CommonShared,
        // which only passes if both classes use the same store.
        new BaseCommonShared(RuntimeEnvironment.getApplication()).setGetuiToken("gt-2");

        CommonShared fresh = new CommonShared(RuntimeEnvironment.getApplication());
        assertEquals(CommonShared.OFF, fresh.getPushOpen());
        assertEquals(5, fresh.getBadgeCount());
        // getLongByKey returns a boxed Long, so the expected value is boxed too and the two
        // objects compare equal.
        assertEquals(Long.valueOf(1234L), fresh.getLongByKey("sign_last"));
        assertEquals("gt-2", fresh.getGetuiToken());
        // the generic accessors read the named keys' values
        assertEquals(CommonShared.OFF, fresh.getStringByKey("push_close"));
    }
}
