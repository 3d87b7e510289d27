/*
 * Checks that the bridged WebView manager builds the app's observable WebView with the app's own
 * client. It also checks that scrolling after a touch sends a broadcast telling the media button
 * which way the page moved.
 */
package com.veldevia.lib.react.viewmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.views.webview.MyObservableWebView;
import com.facebook.react.views.webview.MyReactWebViewClient;
import com.veldevia.lib.react.JsSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebViewBridgeManagerTest {

    /** RN's <WebView> is the observable one with the app's client, and a swipe up is broadcast to the media button. */
    @Test
    public void webViewReportsTheSwipeDirection() {
        Application app = RuntimeEnvironment.getApplication();
        // ThemedReactContext wraps the JsSide context with the application as its base context.
        ThemedReactContext context = new ThemedReactContext(new JsSide(app).context, app);

        // The manager's createView returns the view RN places for each WebView component.
        WebView view = new WebViewBridgeManager().createView(context, null);

        assertTrue(view instanceof MyObservableWebView);
        assertTrue(shadowOf(view).getWebViewClient() instanceof MyReactWebViewClient);
        long now = SystemClock.uptimeMillis();
        // A touch down at x 10, y 500 starts a gesture before the scroll happens.
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 500, 0));
        // Scrolling the content to y 300 moves it up the screen, which is reported as a swipe up.
        view.scrollTo(0, 300);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the last broadcast is checked, which is the one sent after the scroll.
        Intent intent = sent.get(sent.size() - 1);
        assertEquals("com.veldevia.lib.music.ui.MediaFloatButtonFragment.ScrollSwipeBroadcastReceiver", intent.getAction());
        assertTrue(intent.getBooleanExtra("swipeUp", false));
    }
}
