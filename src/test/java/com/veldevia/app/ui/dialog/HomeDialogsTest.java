/*
 * Tests three home-screen pop-up activities, each started through its companion start helper from
 * a plain host Activity with a request code. The test reads the started intent off the host's
 * shadow and builds the pop-up from it. Before each test, signedIn resets the server and the
 * session, and a user 10001 with a nickname is stored. The checks cover the links each pop-up
 * opens, what it records as shown, and how each one closes.
 */
package com.veldevia.app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.veldevia.app.R;
import com.veldevia.app.ui.daysign.DaySignTest;
import com.veldevia.base.application.TestBaseApplication;
import com.veldevia.dao.user.UserBean;
import com.veldevia.dao.user.UserBeanTable;
import com.veldevia.lib.base.eventbus.HomeLivingDialogBean;
import com.veldevia.lib.base.eventbus.HomeSpecialBean;
import com.veldevia.lib.base.shared.CommonShared;
import com.veldevia.lib.third.inter.PluginsManager;
import com.veldevia.lib.util.ACache;
import com.veldevia.stubserver.StubServer;
import com.veldevia.user.dao.UserDaoHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The home screen's pop-ups: the live show, the promotion and the invitation card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class HomeDialogsTest {

    /**
     * This bare Activity is built fresh in setUp as the caller that each pop-up is started from.
     */
    Activity home;

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void setUp() throws Exception {
        DaySignTest.signedIn();
        PluginsManager.getSensorsData().init(RuntimeEnvironment.getApplication(), "", "", 0);
        UserDaoHelper.getInstance().addData(new UserBeanTable(new Gson().fromJson("{\"user_id\":\"10001\",\"nickname\":\"Li\"}", UserBean.class)));
        // A plain Activity is enough, because only its shadow's record of started intents is used.
        home = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void livingPopupEntersTheShowAndIsRemembered() {
        // The show has id 301 and links to its detail page on the local server address.
        HomeLivingDialogBean bean = new Gson().fromJson("{\"id\":\"301\",\"title\":\"直播\",\"link_url\":\"http://127.0.0.1:8736/content/liveshow/detail?id=301\","
                + "\"cover_pic_url\":\"http://127.0.0.1:8736/upload/live/301.png\"}", HomeLivingDialogBean.class);
        // 7 is the request code; the started intent is read back from the host's shadow.
        HomeLivingDialogActivity.Companion.start(home, 7, bean);
        HomeLivingDialogActivity popup = Robolectric.buildActivity(HomeLivingDialogActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        popup.findViewById(R.id.enter_btn).performClick();
        assertEquals("tengyue://liveShowSynopsis?url=http://127.0.0.1:8736/content/liveshow/detail?id=301",
                shadowOf(popup).getNextStartedActivity().getDataString());
        assertTrue(popup.isFinishing());
        // The whole bean is cached in ACache under the show's id, 301.
        assertEquals("直播", ((HomeLivingDialogBean) ACache.get(popup).getAsObject("301")).getTitle());
    }

    @Test
    public void promotionOpensItsLinkAndCountsAsShown() {
        HomeSpecialBean bean = new HomeSpecialBean();
        bean.setPic_url("http://127.0.0.1:8736/upload/popup/1.png");
        bean.setInner_url("tengyue://web?url=http://127.0.0.1:8736/promo/annualvip/2017");
        // 8 is the request code for the promotion pop-up.
        HomeScreenDialogActivity.Companion.start(home, 8, bean);
        HomeScreenDialogActivity popup = Robolectric.buildActivity(HomeScreenDialogActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        // Setup alone must store a positive value for getHomeFirstShowPopup.
        assertTrue(CommonShared.getInstance().getHomeFirstShowPopup() > 0);
        popup.findViewById(R.id.image).performClick();
        // Tapping the image starts inner_url unchanged and leaves the pop-up open.
        assertEquals(bean.getInner_url(), shadowOf(popup).getNextStartedActivity().getDataString());
        assertFalse(popup.isFinishing());
        // Idled so the debounced close button accepts the click.
        shadowOf(Looper.getMainLooper()).idle();
        popup.findViewById(R.id.close_btn).performClick();
        assertTrue(popup.isFinishing());
    }

    @Test
    public void invitationCardTellsWhereToFindItOnClose() {
        HomeSpecialBean bean = new HomeSpecialBean();
        bean.setPic_url("http://127.0.0.1:8736/upload/popup/2.png");
        bean.setShare_pic_url("http://127.0.0.1:8736/upload/popup/3.png");
        // 9 is the request code for the invitation card.
        HomeScreenDialogWithShareActivity.Companion.start(home, 9, bean);
        // The intent is kept so a second card can be built from it.
        Intent open = shadowOf(home).getNextStartedActivityForResult().intent;
        HomeScreenDialogWithShareActivity card = Robolectric.buildActivity(HomeScreenDialogWithShareActivity.class, open).setup().get();
        // the first close explains where the card stays, later ones only say so
        card.findViewById(R.id.closeBtn).performClick();
        // The first close shows a confirm dialog, and confirming it finishes the card.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        assertTrue(card.isFinishing());
        // A second card from the same intent must only show a toast when closed, not the dialog.
        HomeScreenDialogWithShareActivity again = Robolectric.buildActivity(HomeScreenDialogWithShareActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        again.findViewById(R.id.closeBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The toast text must match this exact string.
        assertEquals("邀请卡可在“我的”右上方“我的消息-活动推荐”中查看", ShadowToast.getTextOfLatestToast());
        assertTrue(again.isFinishing());
    }
}
