/*
 * Checks the push switch screen with the stub server running and a signed-in state. The checkbox
 * starts checked, and the test waits for it to become enabled. A click on the surrounding item
 * unchecks it and stores "off" in CommonShared, and the switch is usable again once the server has
 * answered.
 */
package com.veldevia.app.ui.setting.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;

import com.veldevia.app.R;
import com.veldevia.app.ui.daysign.DaySignTest;
import com.veldevia.base.application.TestBaseApplication;
import com.veldevia.lib.base.shared.CommonShared;
import com.veldevia.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class GetuiActivityTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void theSwitchTurnsPushOffOnTheServerAndKeepsTheChoice() throws Exception {
        DaySignTest.signedIn();
        GetuiActivity activity = Robolectric.buildActivity(GetuiActivity.class).setup().get();
        CheckBox box = activity.findViewById(R.id.checkbox);
        // on by default; the switch waits for the server to hear the state
        assertTrue(box.isChecked());
        // DaySignTest.await polls until the switch is enabled, which happens only after the server
        // call returns.
        DaySignTest.await(box::isEnabled);

        // The click goes to the enclosing item, not the checkbox, so the item's handler is what
        // toggles it.
        activity.findViewById(R.id.click_item).performClick();
        // Runs the main-thread work the click posted, so the check state and the stored value are
        // updated before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(box.isChecked());
        assertEquals("off", CommonShared.getInstance().getPushOpen());
        DaySignTest.await(box::isEnabled);
    }
}
