package com.veldevia.lib.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.veldevia.base.application.TestBaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class MyReactActivityTest {

    @Before
    public void nativeLibraryDir() {
        // a device's app has a native library directory; SoLoader (started by RN) reads it
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = app.getCacheDir().getPath();
    }

    /** tengyue://react?page=… shows that RN page: the query becomes the page's props, its root view is mounted. */
    @Test
    public void deepLinkShowsTheReactPageWithItsQuery() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tengyue://react?page=pay&courseId=7"));
        MyReactActivity activity = Robolectric.buildActivity(MyReactActivity.class, intent).setup().get();

        MyReactFragment fragment = (MyReactFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        Bundle args = fragment.getArguments();
        assertEquals("pay", args.getString("page"));
        assertEquals("7", args.getString("courseId"));
        ViewGroup root = (ViewGroup) fragment.getRootView();
        assertTrue(root.getChildAt(root.getChildCount() - 1) instanceof ReactRootView);
    }

    @Test
    public void withoutALinkTheScreenCloses() {
        MyReactActivity activity = Robolectric.buildActivity(MyReactActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }
}
