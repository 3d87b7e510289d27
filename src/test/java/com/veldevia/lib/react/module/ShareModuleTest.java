/*
 * Checks the Share module's two calls. Opening the share panel starts a screen by URI with the
 * share map as JSON. Copying an account id puts that id on the system clipboard.
 */
package com.veldevia.lib.react.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareModuleTest {

    /** JS: Share.openSharePanel(bean) opens tengyue://thirdshareresult; Share.copyWxAndOpen({wx}) copies the id. */
    @Test
    public void sharePanelOpensAndWeChatIdIsCopied() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(activity);
        context.onHostResume(activity);
        ShareModule module = new ShareModule(context);

        module.openSharePanel(JavaOnlyMap.of("title", "课程", "url", "http://127.0.0.1:8736/h5/course"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("tengyue://thirdshareresult", intent.getDataString());
        // The whole flags int is compared, so NEW_TASK must be the only flag set on the intent.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
        // The share map reaches the screen as a JSON string in the data extra.
        assertEquals("课程", new JSONObject(intent.getStringExtra("data")).getString("title"));

        // The id is read from the wx key. Only the clipboard is checked here, not anything opened
        // afterwards.
        module.copyWxAndOpen(JavaOnlyMap.of("wx", "veldevia_service"));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text must be the first item of the primary clip.
        assertEquals("veldevia_service", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
