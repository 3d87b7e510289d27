package com.veldevia.lib.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.veldevia.base.application.TestBaseApplication;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class MyReactActivityTest {

    @Before
    public void nativeLibraryDir() {
        // a device's app has a native library directory; SoLoader (started by RN) reads it
        Application app = RuntimeEnvironment.getApplication();
        // Without a native library directory, SoLoader has no path to read when RN starts.
        app.getApplicationInfo().nativeLibraryDir = app.getCacheDir().getPath();
    }

    /**
     * tengyue://react?page=… shows that RN page: the query becomes the page's props, its root view is
     * mounted, and JS hears when the page is paused.
     */
    @Test
    public void deepLinkShowsTheReactPageWithItsQuery() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tengyue://react?page=pay&courseId=7"));
        ActivityController<MyReactActivity> controller = Robolectric.buildActivity(MyReactActivity.class, intent).setup();
        MyReactActivity activity = controller.get();

        // The activity hosts the fragment in R.id.container. Each query parameter becomes one
        // string argument, so courseId=7 gives "7".
        MyReactFragment fragment = (MyReactFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        Bundle args = fragment.getArguments();
        assertEquals("pay", args.getString("page"));
        assertEquals("7", args.getString("courseId"));
        ViewGroup root = (ViewGroup) fragment.getRootView();
        // The fragment's root view holds the ReactRootView as its last child.
        assertTrue(root.getChildAt(root.getChildCount() - 1) instanceof ReactRootView);

        // the JS context, which RN's native bridge would start
        JsSide js = new JsSide(activity);
        // Makes JsSide's context the manager's current context, so the pause event is recorded in
        // js.calls instead of reaching a native bridge.
        Field current = ReactInstanceManager.class.getDeclaredField("mCurrentReactContext");
        current.setAccessible(true);
        current.set(MyReactInstanceManager.Companion.getInstance().getReactInstanceManager(activity), js.context);
        controller.pause();
        // Call 0 is the emit: index 1 is the event name and index 2 its JSON payload.
        assertEquals("onNativeStateChange", js.calls.get(0).get(1));
        JSONObject state = new JSONObject((String) js.calls.get(0).get(2));
        assertEquals("onPause", state.getString("state"));
        assertEquals("pay", state.getString("page"));
    }

    @Test
    public void withoutALinkTheScreenCloses() {
        // With no intent data there is no page to show.
        MyReactActivity activity = Robolectric.buildActivity(MyReactActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backBeforeTheJsIsReadyClosesThePage() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tengyue://react?page=pay"));
        MyReactActivity activity = Robolectric.buildActivity(MyReactActivity.class, intent).setup().get();
        // The JS side has not been attached, so back press falls through to closing the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
