/*
 * Checks that playing media with a jump request opens the media-list screen at the chosen entry.
 * Only the index travels in the intent. The whole list is written to the app's ACache under a
 * fixed key, where that screen reads it.
 */
package com.veldevia.lib.react.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.veldevia.base.application.TestBaseApplication;
import com.veldevia.lib.util.ACache;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class MediaModuleTest {

    /** JS: Media.playMedia({index, needJump: true, list}) hands the list to the player's list screen at that index. */
    @Test
    public void playMediaWithJumpOpensTheMediaListAtTheIndex() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(activity);
        context.onHostResume(activity);

        // The list holds two lessons, and index 1 selects the second one, m2.
        new MediaModule(context).playMedia(JavaOnlyMap.of("index", 1, "needJump", true, "list", JavaOnlyArray.of(
                JavaOnlyMap.of("id", "m1", "title", "第一课"), JavaOnlyMap.of("id", "m2", "title", "第二课"))));

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("tengyue://mediaList", intent.getDataString());
        // The index extra must be 1, taken from the JS map; -1 is the default that would show the
        // extra is missing.
        assertEquals(1, intent.getIntExtra("index", -1));
        // The list goes through the cache rather than the intent. Entry 1 is m2, the lesson the
        // index points at, which shows the order is kept.
        JSONArray cached = ACache.get(activity).getAsJSONArray("MediaPlayerActivityCache");
        assertEquals("m2", cached.getJSONObject(1).getString("id"));
    }
}
