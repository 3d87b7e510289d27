/*
 * Checks that CourseExplainActivity puts the HTML given to its start helper into a WebView. The
 * test reads the intent that start produces from the application's shadow and builds the activity
 * from that intent. It then searches the decor view for the WebView and compares the data
 * Robolectric recorded for the page's last loadData call.
 */
package com.veldevia.lib.course.ui.course.my.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.veldevia.base.application.TestBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The course explanation page shows the HTML it is started with. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class CourseExplainActivityTest {

    @Test
    public void showsTheGivenHtml() {
        Application app = RuntimeEnvironment.getApplication();
        CourseExplainActivity.start(app, "<p>课程说明</p>");
        // start is called with the application rather than an activity, so the launched intent is
        // read from the application's shadow.
        Intent intent = shadowOf(app).getNextStartedActivity();

        CourseExplainActivity activity = Robolectric.buildActivity(CourseExplainActivity.class, intent).setup().get();
        WebView web = find(activity.getWindow().getDecorView());
        assertEquals("<p>课程说明</p>", shadowOf(web).getLastLoadData().data);
    }

    /**
     * Depth-first search of the view tree in child order that returns the first WebView found, or
     * null when the tree holds none.
     */
    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView web = find(((ViewGroup) view).getChildAt(i));
                if (web != null) {
                    return web;
                }
            }
        }
        return null;
    }
}
