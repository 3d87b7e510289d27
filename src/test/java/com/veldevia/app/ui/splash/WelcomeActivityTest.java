package com.veldevia.app.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.veldevia.app.R;
import com.veldevia.app.ui.home.MainActivity;
import com.veldevia.dao.user.UserBean;
import com.veldevia.dao.user.UserBeanTable;
import com.veldevia.lib.base.shared.CommonShared;
import com.veldevia.lib.util.GsonUtil;
import com.veldevia.user.dao.UserDaoHelper;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA};

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        UserDaoHelper.getInstance().clear();
        CommonShared.getInstance().setIsFirstStart("on");
        CommonShared.getInstance().sethasNewSplash("yes");
        CommonShared.getInstance().setExitUserAutomatic("no");
    }

    WelcomeActivity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class, intent).setup();
        controller.windowFocusChanged(true);
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        return controller.get();
    }

    @Test
    public void firstStartShowsFourGuidePagesThenLogin() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        WelcomeActivity activity = launch();

        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3, false);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_jump).getVisibility());
        activity.findViewById(R.id.iv_login).performClick();

        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals("tengyue://login?swipeBack=false", login.getDataString());
        assertNotNull(app.getPackageManager().resolveActivity(login, 0));
        assertEquals("off", CommonShared.getInstance().getIsFirstStart());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storedUserGoesHome() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        CommonShared.getInstance().setIsFirstStart("off");
        CommonShared.getInstance().sethasNewSplash("no");
        UserDaoHelper.getInstance().addData(new UserBeanTable(GsonUtil.jsonToBean("{\"user_id\":\"10001\"}", UserBean.class)));

        WelcomeActivity activity = launch();

        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedPermissionsNeverAskedAgainOfferSettings() {
        WelcomeActivity activity = launch();
        assertEquals(4, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);

        activity.onRequestPermissionsResult(0, PERMISSIONS, new int[]{-1, -1, -1, -1});

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!activity.isFinishing());
    }
}
