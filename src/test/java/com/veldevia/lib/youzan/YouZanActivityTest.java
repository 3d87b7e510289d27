/*
 * Follows the buy-points deep link into the shop web page and its sign-in handshake.
 * BuyPointActivity must hand off to a youzan intent and finish; the shop activity loads the url
 * query parameter, and when the page's youzanPage JavaScript interface calls auth(true), the
 * activity syncs the session until a shop cookie carrying the app's session value exists for that
 * url.
 */
package com.veldevia.lib.youzan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.CookieManager;

import com.veldevia.app.ui.ContentFixture;
import com.veldevia.base.application.TestBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import com.veldevia.app.ui.daysign.DaySignTest;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class YouZanActivityTest {

    @Test
    public void buyPointsOpensTheShopWhichSignsInWhenThePageAsks() throws Exception {
        ContentFixture.signIn(true);
        BuyPointActivity buy = Robolectric.buildActivity(BuyPointActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("examplecorp://buyPoint?origin=me"))).setup().get();
        Intent shop = shadowOf(buy).getNextStartedActivity();
        assertTrue(buy.isFinishing());
        // The shop intent is recognised by the host of its data URI.
        assertEquals("youzan", shop.getData().getHost());

        YouZanActivity page = Robolectric.buildActivity(YouZanActivity.class, shop).setup().get();
        String url = shop.getData().getQueryParameter("url");
        assertEquals(url, page.mBrowser.getUrl());

        Object events = shadowOf(page.mBrowser).getJavascriptInterface("youzanPage");
        // The interface object is called by reflection, as page JavaScript would; setAccessible
        // covers a non-public class.
        Method auth = events.getClass().getMethod("auth", boolean.class);
        auth.setAccessible(true);
        auth.invoke(events, true);
        shadowOf(Looper.getMainLooper()).idle();
        // synced is polled because the cookie is only checked once the session sync has finished.
        DaySignTest.await(() -> page.synced);
        assertTrue(CookieManager.getInstance().getCookie(url).contains("open_cookie_10001=seed-session-10001"));
    }
}
