/*
 * Checks that ArticleListTransformActivity turns a contentList link into a react link for the
 * categorydetails page, keeping tag_id. The new link must resolve through the manifest to
 * MyReactActivity, and the activity must finish itself. No server or sign-in is used.
 */
package com.veldevia.app.ui.contents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.veldevia.lib.react.MyReactActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ArticleListTransformActivityTest {

    @Test
    public void turnsTheListLinkIntoTheReactCategoryPage() {
        Intent link = new Intent(RuntimeEnvironment.getApplication(), ArticleListTransformActivity.class)
                .setData(Uri.parse("veldevia://contentList?tag_id=3"));
        ArticleListTransformActivity activity = Robolectric.buildActivity(ArticleListTransformActivity.class, link).setup().get();

        // The shadow records the started intent instead of launching anything.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("veldevia://react?page=categorydetails&tag_id=3", next.getDataString());
        assertEquals(MyReactActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(next, 0).activityInfo.name);
        // The activity is already finishing right after setup.
        assertTrue(activity.isFinishing());
    }
}
