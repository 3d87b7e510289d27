package com.veldevia.lib.react.module;

import static org.junit.Assert.assertEquals;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.veldevia.base.application.BaseApplication;
import com.veldevia.dao.poly.PolyVideoDaoHelper;
import com.veldevia.dao.poly.PolyVideoGroupDaoHelper;
import com.veldevia.dao.poly.PolyVideoGroupTable;
import com.veldevia.dao.poly.PolyVideoTable;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoModuleTest {

    /** JS: Video.getAllGroup({userId}) hands JS the user's downloaded courses as JSON. */
    @Test
    public void allGroupHandsJsTheUsersCourses() throws Exception {
        BaseApplication.mContext = RuntimeEnvironment.getApplication();
        VideoModule module = new VideoModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()));

        PolyVideoGroupDaoHelper.getInstance().addData(new PolyVideoGroupTable("g7", "课程七", "cover", "10001", false));
        PolyVideoDaoHelper.getInstance().addData(new PolyVideoTable(1, "v7", "第1讲", "00:30:00", 1000L, 1, "g7", "10001"));
        PolyVideoGroupDaoHelper.getInstance().addData(new PolyVideoGroupTable("g8", "别人的课", "cover", "10002", false));
        final Object[] groups = new Object[1];
        module.getAllGroup(JavaOnlyMap.of("userId", "10001"), new PromiseImpl(args -> groups[0] = args[0], null));

        JSONArray list = new JSONArray((String) groups[0]);
        assertEquals(1, list.length());
        assertEquals("课程七", list.getJSONObject(0).getString("groupTitle"));
    }
}
