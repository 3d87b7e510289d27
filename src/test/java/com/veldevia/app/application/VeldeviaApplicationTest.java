/*
 * Application tests run against a stub HTTP server that is started once for the whole class. They
 * check start-up wiring (the app class, the push plugin, and an API call through the app's HTTP
 * stack), that starting a screen marks the app as in the foreground and shows a pending
 * forced-exit dialog, and that logout clears the stored user at once and then waits for the
 * server's sign-out.
 */
package com.veldevia.app.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.veldevia.app.shared.VeldeviaCommonShared;
import com.veldevia.app.ui.dialog.ExitAccountDialogActivity;
import com.veldevia.app.ui.dialog.OpenUrlErrorDialogActivity;
import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.dao.user.UserBeanTable;
import com.veldevia.lib.base.shared.CommonShared;
import com.veldevia.lib.third.inter.PluginsManager;
import com.veldevia.stubserver.StubServer;
import com.veldevia.user.apiservice.UserApiService;
import com.veldevia.user.util.PasswordManager;
import com.veldevia.user.dao.UserDaoHelper;

import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VeldeviaApplicationTest {

    @BeforeClass
    public static void server() throws Exception {
        // Started once in a static method, so every test in the class shares one running server.
        StubServer.start();
    }

    @Test
    public void startUpReachesTheServerThroughTheAppsHttpStack() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof VeldeviaApplication);
        assertNotNull(PluginsManager.getGeTui());
        // blockingFirst waits for the Rx response, and "3.2.0" is the version name the stub server
        // answers with.
        assertEquals("3.2.0", VeldeviaApplication.getApiService().checkVersion().blockingFirst().getVersionName());
    }

    @Test
    public void screensTellForegroundAndAForcedExitWaitsForTheNextOne() {
        Application app = RuntimeEnvironment.getApplication();
        // The exit flag is set before any screen exists, so the first screen to start has to act
        // on it.
        VeldeviaCommonShared.getInstance().enableNeedExitAccount();

        // Any screen would do here; this dialog activity simply builds with no extras.
        Robolectric.buildActivity(OpenUrlErrorDialogActivity.class).setup();

        assertTrue(VeldeviaActivityLifeManager.isForeground);
        assertEquals(ExitAccountDialogActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(VeldeviaCommonShared.getInstance().needExitAccount());
    }

    @Test
    public void logoutClearsTheUserAndSignsOutAtTheServer() throws Exception {
        Map<String, String> form = new HashMap<>();
        form.put("mobile", "13800000001");
        // The server is sent the MD5 hash of the password, not the plain text.
        form.put("password", PasswordManager.md5Password("123456"));
        UserDaoHelper.getInstance().addData(new UserBeanTable(
                RetrofitUtils.getApiService(UserApiService.class).login(form).blockingFirst()));

        // Presetting "no" lets the loop below see when the sign-out completes.
        CommonShared.getInstance().setExitSuccess("no");
        ExitPresenter.doExitPost();
        // The local user is gone synchronously, before the server has replied.
        assertNull(UserDaoHelper.getInstance().getLoginUser());
        // Polls at most 50 times at 100 ms, about 5 s, idling the main looper each time so
        // callbacks posted there can run.
        for (int i = 0; i < 50 && !"yes".equals(CommonShared.getInstance().getExitSuccess()); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("yes", CommonShared.getInstance().getExitSuccess());
        assertEquals("no", CommonShared.getInstance().getExitUserAutomatic());
    }
}
