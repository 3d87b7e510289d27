package com.veldevia.poly.live.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.veldevia.base.application.BaseApplication;
import com.veldevia.dao.poly.PolyVideoDaoHelper;
import com.veldevia.dao.poly.PolyVideoDownloadState;
import com.veldevia.dao.poly.PolyVideoGroupDaoHelper;
import com.veldevia.dao.poly.PolyVideoGroupTable;
import com.veldevia.dao.poly.PolyVideoTable;
import com.veldevia.lib.third.inter.IPoly;
import com.veldevia.lib.third.inter.IReact;
import com.veldevia.lib.third.inter.PluginsManager;
import com.veldevia.lib.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Course video downloads through the poly plugin, with the events JS gets through IReact.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    private final List<String> events = new ArrayList<>();
    private final List<Object> sent = new ArrayList<>();
    private IReact realReact;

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
    public void resumedDownloadReportsItsFailureAndASuccessUpdatesItsGroup() {
        PolyVideoGroupTable group = new PolyVideoGroupTable("g1", "课程一", "cover", "10001", false);
        PolyVideoGroupDaoHelper.getInstance().addData(group);
        PolyVideoTable stopped = new PolyVideoTable(1, "v1", "第1讲", "00:30:00", 1000L, 1, "g1", "10001");
        stopped.setState(PolyVideoDownloadState.STOP.get());
        PolyVideoDaoHelper.getInstance().addData(stopped);
        IPoly poly = PluginsManager.getPoly();

        poly.startAllDownLoad("10001");
        assertEquals(Arrays.asList("onVideoDownloadStart", "onVideoDownloadFail"), events);
        PolyVideoTable failed = (PolyVideoTable) poly.getDownloadVideoInfo("v1", "10001");
        assertEquals(PolyVideoDownloadState.FAIL.get(), failed.getState());
        assertNotNull(failed.getErrorMsg());
        assertFalse(poly.isDownloadStart());
        assertTrue(poly.getDownloadingCount().isEmpty());

        // a row read back from the database knows its group by id only
        events.clear();
        sent.clear();
        DownloadManager.Companion.getInstance().new MyDownloadListener(failed).onDownloadSuccess();
        assertEquals(Arrays.asList("onVideoDownloadSuccess", "onVideoGroupUpdate"), events);
        PolyVideoGroupTable updated = (PolyVideoGroupTable) sent.get(1);
        assertEquals(1, updated.getTotalFileCount());
        assertTrue(updated.getUpdateTime() > 0);
        assertTrue(poly.checkVideo("v1", "10001"));
        assertEquals(1, poly.getAllVideoByGroup("g1", "10001", false).size());

        poly.deleteDownload("v1", "10001");
        assertNull(poly.getDownloadVideoInfo("v1", "10001"));
        assertTrue(poly.getAllGroup("10001").isEmpty());
    }
}
