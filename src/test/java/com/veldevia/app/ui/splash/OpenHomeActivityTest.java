/*
 * Checks that the home deep link resolves to OpenHomeActivity. Once built, that activity starts
 * WelcomeActivity with the launcher category and finishes itself, so the app comes forward through
 * its normal start.
 */
package com.veldevia.app.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OpenHomeActivityTest {

    /** tengyue://home (a push or a page's link) brings the app forward through its launcher screen. */
    @Test
    public void homeLinkOpensTheLauncherScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("tengyue://home"));
        // Resolution through the package manager checks the manifest's intent filter for the link.
        String name = app.getPackageManager().resolveActivity(link, 0).activityInfo.name;
        assertEquals(OpenHomeActivity.class.getName(), name);

        Activity activity = Robolectric.buildActivity(OpenHomeActivity.class, link).setup().get();
        // Read from the application's shadow, which also records starts made by its activities.
        Intent launcher = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());
        assertTrue(launcher.hasCategory(Intent.CATEGORY_LAUNCHER));
        // isFinishing being true right after setup shows the activity closes itself as soon as it
        // has started the launcher.
        assertTrue(activity.isFinishing());
    }
}
