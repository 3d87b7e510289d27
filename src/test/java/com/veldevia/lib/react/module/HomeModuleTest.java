/*
 * Checks that the Home module's two JS entry points become events on the default EventBus. This
 * test object subscribes to both event types and records each delivery in one list, then checks
 * the order and content of that list.
 */
package com.veldevia.lib.react.module;

import static org.junit.Assert.assertEquals;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.veldevia.lib.base.eventbus.HomeSpecialBean;
import com.veldevia.lib.base.eventbus.HomeTabClick;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeModuleTest {

    /**
     * Both subscribers write to this list, so its order is the order in which the module posted.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onTab(HomeTabClick click) {
        events.add(click);
    }

    @Subscribe
    public void onPromo(HomeSpecialBean bean) {
        events.add(bean);
    }

    /** JS: Home.onHomeTabClick(page) and Home.showpRroductPromo(info) reach the home screen as events. */
    @Test
    public void tabClicksAndPromosAreHandedToTheHomeScreen() {
        // Registration has to come before the module calls. With the default POSTING thread mode,
        // each post is delivered in the calling thread, so the list is already filled when
        // unregister runs.
        EventBus.getDefault().register(this);
        HomeModule module = new HomeModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()));

        module.onHomeTabClick(2);
        module.showpRroductPromo(JavaOnlyMap.of("pic_url", "http://127.0.0.1:8736/promo.png", "inner_url", "tengyue://react?page=vip"));

        EventBus.getDefault().unregister(this);
        // The list holds exactly two entries, one tab click and then one promo, in the same order
        // as the calls.
        assertEquals(2, events.size());
        assertEquals(2, ((HomeTabClick) events.get(0)).getIndex());
        assertEquals("tengyue://react?page=vip", ((HomeSpecialBean) events.get(1)).getInner_url());
    }
}
