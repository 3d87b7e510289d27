/*
 * Checks that starting a payment hands the JS map to a payment-result screen. The intent is
 * addressed by URI, pinned to this app's package, and carries the whole map as JSON, nested maps
 * included.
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
public class PayModuleTest {

    /** JS: Pay.startPay({paymentWay, orderInfo}) opens this app's tengyue://payResult with the order as JSON. */
    @Test
    public void startPayOpensThePayResultScreenWithTheOrder() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(activity);
        context.onHostResume(activity);

        // orderInfo is a nested map, so it must come out as a nested JSON object, as the last
        // assertion reads it.
        new PayModule(context).startPay(JavaOnlyMap.of("paymentWay", "wechat",
                "orderInfo", JavaOnlyMap.of("prepayId", "wx201", "timeStamp", 1545000000)));

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("tengyue://payResult", intent.getDataString());
        assertEquals(activity.getPackageName(), intent.getPackage());
        // The data extra holds the entire JS map as one JSON string.
        JSONObject data = new JSONObject(intent.getStringExtra("data"));
        assertEquals("wechat", data.getString("paymentWay"));
        assertEquals("wx201", data.getJSONObject("orderInfo").getString("prepayId"));
    }
}
