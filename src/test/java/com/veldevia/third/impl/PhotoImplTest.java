/*
 * Drives the photo plugin's two entry points, bbs and start, from a plain host activity. Each call
 * is expected to start the matching browser activity at the requested image. The started intent is
 * then used to build that browser, and its indicator, pager and back button are checked.
 * getNextStartedActivity pops intents, so each call reads the intent the preceding plugin call
 * started.
 */
package com.veldevia.third.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.veldevia.app.ui.ContentFixture;
import com.veldevia.base.application.TestBaseApplication;
import com.veldevia.lib.photo.R;
import com.veldevia.lib.photo.ui.BbsImageBrowserActivity;
import com.veldevia.lib.photo.ui.ImageBrowserActivity;
import com.veldevia.lib.third.inter.PluginsManager;
import com.veldevia.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class PhotoImplTest {

    @Test
    public void thePhotoPluginOpensBothBrowsersAtTheAskedImage() throws Exception {
        ContentFixture.signIn(false);
        // Three image URLs on the stub server, so indexes 0 to 2 are valid and the indicator total
        // is 3.
        ArrayList<String> images = new ArrayList<>(Arrays.asList(StubServer.BASE + "upload/cover/101.png",
                StubServer.BASE + "upload/cover/102.png", StubServer.BASE + "upload/cover/103.png"));
        // A bare activity serves only as the host whose started intents the shadow records.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        PluginsManager.getPhoto().bbs(host, images, 1);
        Intent bbs = shadowOf(host).getNextStartedActivity();
        assertEquals(BbsImageBrowserActivity.class.getName(), bbs.getComponent().getClassName());
        BbsImageBrowserActivity browser = Robolectric.buildActivity(BbsImageBrowserActivity.class, bbs).setup().get();
        // The index is 0-based and the indicator is 1-based: index 1 of 3 shows "2/3", while the
        // pager stays at item 1.
        assertEquals("2/3", ((TextView) browser.findViewById(R.id.indicator)).getText().toString());
        assertEquals(1, ((ViewPager) browser.findViewById(R.id.viewpager)).getCurrentItem());
        browser.findViewById(R.id.iv_back).performClick();
        // The back button finishes the browser.
        assertTrue(browser.isFinishing());

        PluginsManager.getPhoto().start(host, images, 2);
        Intent plain = shadowOf(host).getNextStartedActivity();
        assertEquals(ImageBrowserActivity.class.getName(), plain.getComponent().getClassName());
        ImageBrowserActivity viewer = Robolectric.buildActivity(ImageBrowserActivity.class, plain).setup().get();
        // Index 2 shows "3/3", and the adapter holding 3 pages shows the whole list reached the
        // viewer.
        assertEquals("3/3", ((TextView) viewer.findViewById(R.id.indicator)).getText().toString());
        assertEquals(3, ((ViewPager) viewer.findViewById(R.id.viewpager)).getAdapter().getCount());
    }
}
