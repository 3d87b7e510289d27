/*
 * Runs the app-update download service end to end against the local stub server. The start intent
 * is first resolved by action and package to show the manifest routes it to this service, then the
 * service is created and started with an APK URL. The test polls the application's
 * started-activity queue until two intents arrive, the progress screen and the package installer,
 * and tells them apart by whether they carry an explicit component, since their order is not
 * fixed.
 */
package com.veldevia.lib.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.liulishuo.okdownload.OkDownloadProvider;
import com.veldevia.app.ui.daysign.DaySignTest;
import com.veldevia.base.application.TestBaseApplication;
import com.veldevia.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class DownloadUpdateServiceTest {

    @BeforeClass
    public static void server() {
        // Started once per class; the url extra below is built on its base address.
        StubServer.start();
    }

    @Test
    public void downloadsTheNewVersionShowingProgressThenOpensTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the download library's provider, which the system creates as the app's process starts
        Robolectric.setupContentProvider(OkDownloadProvider.class, "com.veldevia.app.com.liulishuo.okdownload");
        // as the update dialog asks for it
        Intent start = new Intent("com.veldevia.action.service.update").setPackage(app.getPackageName())
                .putExtra("url", StubServer.BASE + "upload/app/veldevia-3.2.0.apk");
        // The implicit intent must resolve to this service through the manifest's intent filter.
        assertEquals(DownloadUpdateService.class.getName(),
                app.getPackageManager().resolveService(start, 0).serviceInfo.name);
        // startCommand(0, 1) passes flags 0 and start id 1.
        Robolectric.buildService(DownloadUpdateService.class, start).create().startCommand(0, 1);

        List<Intent> started = new ArrayList<>();
        // getNextStartedActivity removes each intent it returns, so every poll drains the queue
        // into started until both intents have arrived.
        DaySignTest.await(() -> {
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                started.add(i);
            }
            return started.size() == 2;
        });
        // the progress screen, and the installer once the file is complete
        Intent alert = started.get(0).getComponent() != null ? started.get(0) : started.get(1);
        Intent install = started.get(0).getComponent() != null ? started.get(1) : started.get(0);
        assertEquals(DownloadAlertActivity.class.getName(), alert.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed to the installer as a content URI under the app's file provider
        // authority, not as a file path.
        assertTrue(install.getData().toString().startsWith("content://com.veldevia.app.fileprovider/"));
    }
}
