/*
 * Checks that the push service turns SDK callbacks into broadcasts to the app's own receiver.
 * Message data becomes action 10001 with the raw payload bytes, and a client id becomes action
 * 10002 with the id string. A message with no payload sends nothing. The broadcasts are read back
 * from the application shadow in the order they were sent.
 */
package com.veldevia.third.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.igexin.sdk.message.GTTransmitMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GeTuiPushIntentServiceTest {

    /**
     * Both broadcasts use the receiver's class name as their action string.
     */
    private static final String ACTION = "com.veldevia.app.broadcast.GeTuiPushReceiver";

    @Test
    public void pushEventsAreRebroadcastToTheAppsReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        // setupService creates the service and runs its onCreate before the callbacks are called
        // directly.
        GeTuiPushIntentService service = Robolectric.setupService(GeTuiPushIntentService.class);

        GTTransmitMessage message = new GTTransmitMessage();
        message.setPayload("{\"cmd\":1}".getBytes());
        // The order of these two calls fixes the list order asserted below: index 0 is the payload
        // and index 1 is the client id.
        service.onReceiveMessageData(app, message);
        service.onReceiveClientId(app, "client-7");

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(2, sent.size());
        Intent payload = sent.get(0);
        assertEquals(ACTION, payload.getAction());
        // The broadcast is limited to the app's own package.
        assertEquals(app.getPackageName(), payload.getPackage());
        assertEquals(10001, payload.getIntExtra("action", 0));
        assertArrayEquals("{\"cmd\":1}".getBytes(), payload.getByteArrayExtra("payload"));
        Intent clientId = sent.get(1);
        assertEquals(ACTION, clientId.getAction());
        assertEquals(10002, clientId.getIntExtra("action", 0));
        assertEquals("client-7", clientId.getStringExtra("clientid"));
    }

    @Test
    public void aMessageWithoutPayloadIsDropped() {
        Application app = RuntimeEnvironment.getApplication();
        GeTuiPushIntentService service = Robolectric.setupService(GeTuiPushIntentService.class);

        // No setPayload call here, so the message has no payload at all and the service must send
        // nothing.
        service.onReceiveMessageData(app, new GTTransmitMessage());

        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }
}
