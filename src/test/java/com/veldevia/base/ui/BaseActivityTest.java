/*
 * Checks BaseActivity through Page, a minimal subclass. The subclass lays its content out below a
 * toolbar titled from the activity label, and it registers on EventBus when needEventBus returns
 * true. Back press finishes it after a delay, and destroy unregisters it. When no task of the app
 * is running, a start-main broadcast is also sent. labelThePage adds Page with a label to the
 * shadow package manager before each test, since the toolbar title is read from that entry.
 */
package com.veldevia.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldevia.base.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** A page that opts in to EventBus. */
    public static class Page extends BaseActivity {
        String event;

        @Override
        protected int layoutRes() {
            // Any small layout from the base module works, because only the wrapping around it is
            // checked.
            return R.layout.base_load_more_footer;
        }

        @Override
        protected void init() {
        }

        @Override
        protected boolean needEventBus() {
            return true;
        }

        @Subscribe
        public void onEvent(String event) {
            this.event = event;
        }
    }

    @Before
    public void labelThePage() {
        ActivityInfo info = new ActivityInfo();
        info.name = Page.class.getName();
        info.packageName = RuntimeEnvironment.getApplication().getPackageName();
        // The label's string becomes the toolbar title asserted in the first test.
        info.labelRes = R.string.load_data_error;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(info);
    }

    @Test
    public void wrapsContentWithTitledToolbarTakesEventsAndSlidesOutOnBack() {
        ActivityController<Page> controller = Robolectric.buildActivity(Page.class).setup();
        Page page = controller.get();

        RelativeLayout root = page.findViewById(R.id.root_view);
        assertEquals(R.id.bar_layout, root.getChildAt(0).getId());
        // The content, the second child, is placed below the bar layout, the first child, by a
        // BELOW rule.
        assertEquals(R.id.bar_layout, ((RelativeLayout.LayoutParams) root.getChildAt(1).getLayoutParams()).getRules()[RelativeLayout.BELOW]);
        assertEquals(page.getString(R.string.load_data_error),
                ((TextView) page.getToolbar().findViewById(R.id.toolbar_title)).getText().toString());
        assertNotNull(page.getSupportActionBar());

        // EventBus delivers on the posting thread by default, so the field is set before post
        // returns.
        EventBus.getDefault().post("refresh");
        assertEquals("refresh", page.event);

        page.onBackPressed();
        // Runs one second of main-looper time, so the delayed finish after the slide-out has
        // happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(page.isFinishing());
        controller.pause().stop().destroy();
        // Destroying the page must unregister it, or the default bus would keep a reference to the
        // dead page.
        assertFalse(EventBus.getDefault().isRegistered(page));
        // opened from outside the app (no task of it runs): the main screen is asked for
        Intent startMain = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.veldevia.app.broadcast.start.main", startMain.getAction());
        assertEquals(page.getPackageName(), startMain.getPackage());
    }

    @Test
    public void pointsTipShowsTheEarnedPointsAndOpensTheTaskList() {
        Page page = Robolectric.buildActivity(Page.class).setup().get();

        // With "top", the upper tip shows the earned points, 20 here, and its button opens the
        // task list.
        page.showTip("top", 20, 2, 201);
        TextView points = page.findViewById(R.id.tv_show_point);
        assertEquals("+20积分", points.getText().toString());
        page.findViewById(R.id.tv_get_score).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals("tengyue://react?page=tasklist", intent.getDataString());

        View topTip = (View) points.getParent();
        // "bottom" hides the upper tip and fills tv_show with a text built from the value 10.
        page.showTip("bottom", 10, 1, 3);
        assertEquals(View.GONE, topTip.getVisibility());
        assertEquals("今日已观看10分钟，可领取", ((TextView) page.findViewById(R.id.tv_show)).getText().toString());
    }
}
