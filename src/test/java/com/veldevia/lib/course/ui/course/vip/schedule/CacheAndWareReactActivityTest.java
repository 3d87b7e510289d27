package com.veldevia.lib.course.ui.course.vip.schedule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.veldevia.base.application.TestBaseApplication;
import com.veldevia.lib.course.R;
import com.veldevia.lib.react.MyReactFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** tengyue://cacheandware opens the cache/courseware RN page, which slides away when closed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class CacheAndWareReactActivityTest {

    @Test
    public void deepLinkOpensThePageThatSlidesAwayOnClose() {
        Application app = RuntimeEnvironment.getApplication();
        // Gives native-library loading a real directory, the same step the image loader test takes
        // for SoLoader.
        app.getApplicationInfo().nativeLibraryDir = app.getCacheDir().getPath();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tengyue://cacheandware?page=courseware&course_id=7"));
        // resolveActivity matches against the manifest's intent filters, so this fails if the link
        // isn't declared for this activity.
        assertEquals(CacheAndWareReactActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);

        CacheAndWareReactActivity activity = Robolectric.buildActivity(CacheAndWareReactActivity.class, intent).setup().get();
        MyReactFragment fragment = (MyReactFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // The page query parameter reaches the fragment as its "page" argument.
        assertEquals("courseware", fragment.getArguments().getString("page"));
        activity.finish();
        // The exit animation is the one recorded by the pending transition set when the activity
        // finishes.
        assertEquals(R.anim.activity_slide_from_top_close, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }
}
