/*
 * Verifies that the Login module starts its screens through intents addressed by URI. Each call is
 * made on a module whose context has a resumed activity, and the shadow's queue of started
 * activities is read back in call order.
 */
package com.veldevia.lib.react.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginModuleTest {

    /** JS: Login.startThirdLogin({loginWay}) and Login.forceExitAccount(text) open their screens. */
    @Test
    public void thirdLoginAndForcedExitOpenTheirScreens() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(activity);
        // Makes the activity the context's current one, so the module has an activity to start its
        // screens from.
        context.onHostResume(activity);
        LoginModule module = new LoginModule(context);

        module.startThirdLogin(JavaOnlyMap.of("loginWay", "qq"));
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals("tengyue://thirdloginresult", login.getDataString());
        // The package is pinned to this app, so the URI resolves only inside it.
        assertEquals(activity.getPackageName(), login.getPackage());
        // The map passed from JS travels as a single JSON string in the data extra and is parsed
        // back here.
        assertEquals("qq", new JSONObject(login.getStringExtra("data")).getString("loginWay"));

        module.forceExitAccount("账号已在其他设备登录");
        // The shadow's queue returns intents in the order they were started, so this one is the
        // intent from the second call.
        Intent exit = shadowOf(activity).getNextStartedActivity();
        assertEquals("tengyue://exitDialog", exit.getDataString());
        assertEquals("账号已在其他设备登录", exit.getStringExtra("errorText"));
    }
}
