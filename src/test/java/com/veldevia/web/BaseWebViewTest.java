/*
 * Checks with Robolectric that a BaseWebView, after a touch-down and scrolls to 300 and then back
 * to 100, sends exactly one broadcast, with swipeUp set, and that its user agent carries the
 * ty-online segment.
 */
package com.veldevia.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseWebViewTest {

    @Test
    public void firstScrollOfATouchTellsTheFloatingPlayerWhichWay() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BaseWebView webView = new BaseWebView(activity);

        // MotionEvent.obtain takes down time, event time, action, x, y and meta state; this down
        // comes before both scrolls.
        webView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        webView.scrollTo(0, 300);
        webView.scrollTo(0, 100);

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Two scrolls but one intent: the second scroll, back the other way, is expected to send
        // nothing.
        assertEquals(1, sent.size());
        assertEquals("com.veldevia.lib.music.ui.MediaFloatButtonFragment.ScrollSwipeBroadcastReceiver", sent.get(0).getAction());
        assertTrue(sent.get(0).getBooleanExtra("swipeUp", false));
        assertTrue(webView.getSettings().getUserAgentString().contains(" ty-online/3.1.0/310 (Android "));
    }
}
