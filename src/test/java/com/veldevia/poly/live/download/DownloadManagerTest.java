/*
 * Runs a course-video download through the poly plugin and records the events it would send to
 * JavaScript. Before each test the plugin manager's private react field is swapped by reflection
 * for a proxy that logs each sendBroadCast event name and payload, and the real instance is put
 * back after. The test seeds a group and a stopped video row for user 10003, resumes all
 * downloads, waits for the group update, then checks event order, the updated group, the plugin's
 * queries, and that deleting the video also removes its now empty group.
 */
package com.veldevia.poly.live.download;

import static com.veldevia.app.ui.daysign.DaySignTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.veldevia.base.application.BaseApplication;
import com.veldevia.dao.poly.PolyVideoDaoHelper;
import com.veldevia.dao.poly.PolyVideoDownloadState;
import com.veldevia.dao.poly.PolyVideoGroupDaoHelper;
import com.veldevia.dao.poly.PolyVideoGroupTable;
import com.veldevia.dao.poly.PolyVideoTable;
import com.veldevia.lib.react.module.VideoModuleTest;
import com.veldevia.lib.third.inter.IPoly;
import com.veldevia.lib.third.inter.IReact;
import com.veldevia.lib.third.inter.PluginsManager;
import com.veldevia.lib.util.Utils;
import com.veldevia.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Course video downloads through the poly plugin, with the events JS gets through IReact.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    /**
     * Event names from sendBroadCast's second argument, in arrival order; copy-on-write so the
     * test thread can read while callbacks append.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Payloads from the third argument, index-aligned with events.
     */
    private final List<Object> sent = new CopyOnWriteArrayList<>();
    /**
     * Held so realReactBack can restore the real instance for later tests.
     */
    private IReact realReact;

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void reactReceivesEvents() throws Exception {
        BaseApplication.mContext = RuntimeEnvironment.getApplication();
        IReact react = (IReact) Proxy.newProxyInstance(IReact.class.getClassLoader(), new Class[]{IReact.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendBroadCast")) {
                        events.add((String) args[1]);
                        sent.add(args[2]);
                    }
                    return null;
                });
        Field field = PluginsManager.class.getDeclaredField("react");
        field.setAccessible(true);
        realReact = PluginsManager.getReact();
        // PluginsManager.getReact reads this field, so every event from the download now goes to
        // the proxy.
        field.set(PluginsManager.getInstance(), react);
        Context app = RuntimeEnvironment.getApplication();
        PluginsManager.getSensorsData().init(app, Utils.getMetaValue(app, "SA_SERVER_URL"),
                Utils.getMetaValue(app, "SA_CONFIGURE_URL"), 0);
    }

    @After
    public void realReactBack() throws Exception {
        Field field = PluginsManager.class.getDeclaredField("react");
        field.setAccessible(true);
        field.set(PluginsManager.getInstance(), realReact);
    }

    @Test
    public void resumedDownloadFetchesItsFileAndUpdatesItsGroup() throws Exception {
        // Sets up the video SDK for user 10003, the same user id the rows below carry.
        VideoModuleTest.homeSetUpTheVideoSdk("10003");
        PolyVideoGroupTable group = new PolyVideoGroupTable("g1", "课程一", "cover", "10003", false);
        PolyVideoGroupDaoHelper.getInstance().addData(group);
        PolyVideoTable stopped = new PolyVideoTable(1, "polyv-40101", "第1讲", "00:30:00", 163840L, 1, "g1", "10003");
        // Marked stopped so the download is resumed by startAllDownLoad.
        stopped.setState(PolyVideoDownloadState.STOP.get());
        PolyVideoDaoHelper.getInstance().addData(stopped);
        IPoly poly = PluginsManager.getPoly();

        poly.startAllDownLoad("10003");
        // Polls until the last expected event shows up, since the download reports as it goes.
        await(() -> events.contains("onVideoGroupUpdate"));
        // Start and first progress come first; success and group update must be the last two
        // events.
        assertEquals("onVideoDownloadStart", events.get(0));
        assertEquals("onVideoDownloadProgress", events.get(1));
        assertEquals(Arrays.asList("onVideoDownloadSuccess", "onVideoGroupUpdate"), events.subList(events.size() - 2, events.size()));
        // a row read back from the database knows its group by id only
        PolyVideoGroupTable updated = (PolyVideoGroupTable) sent.get(sent.size() - 1);
        // One finished file in the group.
        assertEquals(1, updated.getTotalFileCount());
        assertTrue(updated.getUpdateTime() > 0);
        assertTrue(poly.checkVideo("polyv-40101", "10003"));
        // Nothing is left running or queued after the success.
        assertFalse(poly.isDownloadStart());
        assertTrue(poly.getDownloadingCount().isEmpty());
        assertEquals(1, poly.getAllVideoByGroup("g1", "10003", false).size());

        poly.deleteDownload("polyv-40101", "10003");
        assertNull(poly.getDownloadVideoInfo("polyv-40101", "10003"));
        // Deleting the only video empties this user's group list as well.
        assertTrue(poly.getAllGroup("10003").isEmpty());
    }
}
