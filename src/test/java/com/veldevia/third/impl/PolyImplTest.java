/*
 * Checks PolyImpl startup for a signed-in user. The key callback initialises the video SDK under a
 * per-user download folder. The VIP download stored for user 10001 is no longer returned
 * afterwards. A play status saved locally is synced to the stub server. Each test runs after the
 * @Before step has set the app context, HTTP client, session cookie and login user. The sync is
 * asynchronous, so the test polls the DAO while idling the main looper.
 */
package com.veldevia.third.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.easefun.polyvsdk.PolyvSDKClient;
import com.google.gson.Gson;
import com.veldevia.base.application.BaseApplication;
import com.veldevia.base.application.TestBaseApplication;
import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.dao.poly.PlayStatusDaoHelper;
import com.veldevia.dao.poly.PolyVideoDaoHelper;
import com.veldevia.dao.poly.PolyVideoDownloadState;
import com.veldevia.dao.poly.PolyVideoGroupDaoHelper;
import com.veldevia.dao.poly.PolyVideoGroupTable;
import com.veldevia.dao.poly.PolyVideoTable;
import com.veldevia.dao.user.UserBean;
import com.veldevia.dao.user.UserBeanTable;
import com.veldevia.http.okhttp.OkHttpUtils;
import com.veldevia.lib.key.GetKeysUtil;
import com.veldevia.stubserver.StubServer;
import com.veldevia.user.dao.UserDaoHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Collections;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class PolyImplTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void signedIn() {
        // Set before any DAO or HTTP helper is touched, because the helpers below read this
        // context.
        BaseApplication.mContext = RuntimeEnvironment.getApplication();
        RetrofitUtils.getInstance().init(OkHttpUtils.getInstance().getOkHttpClient());
        HttpUrl url = HttpUrl.parse(StubServer.BASE);
        // Seeds a session cookie for the stub server into the shared OkHttp client's cookie jar,
        // so later requests go out as signed in.
        OkHttpUtils.getInstance().getOkHttpClient().cookieJar()
                .saveFromResponse(url, Collections.singletonList(Cookie.parse(url, "_lc=seed-session-10001")));
        // Stores user 10001 as the login user that the video rows and play status below belong to.
        UserDaoHelper.getInstance().addData(new UserBeanTable(new Gson().fromJson("{\"user_id\":\"10001\"}", UserBean.class)));
    }

    @Test
    public void initWithTheKeysDropsVipDownloadsOfNonVipAndSyncsUnsentStatus() throws Exception {
        // A group "vip" owned by user 10001, with its boolean flag set to true.
        PolyVideoGroupDaoHelper.getInstance().addData(new PolyVideoGroupTable("vip", "年卡课", "cover", "10001", true));
        PolyVideoTable vipVideo = new PolyVideoTable(1, "vip-v1", "第1讲", "00:30:00", 1000L, 1, "vip", "10001");
        // Marked as a finished download, so it would be found by getDownloadVideoInfo if init kept
        // it.
        vipVideo.setState(PolyVideoDownloadState.SUCCESS.get());
        PolyVideoDaoHelper.getInstance().addData(vipVideo);
        PlayStatusDaoHelper status = PlayStatusDaoHelper.getInstacne();
        // A play status for user 10001 on video polyv-40103. The loop below waits until its
        // upload_status becomes 2.
        status.addOrUpdatePlayStatus("10001", "401", "polyv-40103", "40103", true, 2, 0);

        // External storage is reported as mounted before init sets up the download directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PolyImpl poly = new PolyImpl();
        // The asserts that follow run right after get, so they depend on this callback having
        // already run with the polyv keys.
        GetKeysUtil.getInstance().get(keys -> poly.initPoly(RuntimeEnvironment.getApplication(),
                keys.getPolyv().code, keys.getPolyv().private_key, keys.getPolyv().iv));
        assertTrue(poly.isInited());
        // Compares the last two path parts of the download directory, so the folder is
        // videocache/10001 for this user.
        assertEquals("videocache" + File.separator + "10001", PolyvSDKClient.getInstance().getDownloadDir().getParentFile().getName()
                + File.separator + PolyvSDKClient.getInstance().getDownloadDir().getName());
        // Null means init dropped the VIP video stored for user 10001.
        assertNull(poly.getDownloadVideoInfo("vip-v1", "10001"));

        poly.syncStatus();
        // Gives the sync 10 seconds. Each round sleeps 20 ms and then runs pending main-looper
        // work, so responses posted to the main thread can update the row.
        long end = System.currentTimeMillis() + 10000;
        while (status.getPlayStatus("10001", "polyv-40103").getUpload_status() != 2) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
