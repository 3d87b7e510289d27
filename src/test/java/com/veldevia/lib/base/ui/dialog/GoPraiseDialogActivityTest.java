/*
 * Tests the rating prompt. check allows it on a first run, and show starts GoPraiseDialogActivity,
 * which opens a CustomDialog. Clicking the second button finishes the activity and records a tag
 * with the app version but not marked done, after which check refuses to ask again for that
 * version.
 */
package com.veldevia.lib.base.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.veldevia.base.application.BaseApplication;
import com.veldevia.lib.base.R;
import com.veldevia.lib.base.utils.GoPraiseDialogUtil;
import com.veldevia.lib.base.widget.CustomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GoPraiseDialogActivityTest {

    @Test
    public void asksOncePerVersionAndARefusalClosesIt() {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.mContext = app;
        assertTrue(GoPraiseDialogUtil.check(app));

        GoPraiseDialogUtil.show(app, "home");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GoPraiseDialogActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the start, so the activity is built from the captured intent.
        GoPraiseDialogActivity activity = Robolectric.buildActivity(GoPraiseDialogActivity.class, started).setup().get();

        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Clicking the second button is the refusal.
        dialog.findViewById(R.id.dialog_second_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertFalse(GoPraiseDialogUtil.getPraiseDialogTag().isDone());
        assertEquals("3.1.0", GoPraiseDialogUtil.getPraiseDialogTag().getVersionName());
        // The recorded version name now matches, so check returns false and the prompt is not
        // shown again for this version.
        assertFalse(GoPraiseDialogUtil.check(app));
    }
}
