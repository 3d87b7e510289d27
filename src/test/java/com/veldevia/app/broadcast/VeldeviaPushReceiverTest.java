/*
 * Push handling tests. push wraps a JSON payload as bytes under PAY_LOAD with action 10001, the
 * shape the receivers read as a message, and hands it straight to VeldeviaPushReceiver. The tests
 * cover a link no screen takes, forced-exit commands in the foreground and in the background,
 * GeTuiPushReceiver storing the client id and forwarding messages as ACTION_PRANCERECEIVER
 * broadcasts, and a notification payload shown with a forwarding tap intent and a badge count.
 * setUp clears any pending forced exit, so each test starts from the same state.
 */
package com.veldevia.app.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import com.veldevia.app.application.VeldeviaActivityLifeManager;
import com.veldevia.app.shared.VeldeviaCommonShared;
import com.veldevia.app.ui.dialog.ExitAccountDialogActivity;
import com.veldevia.app.ui.dialog.OpenUrlErrorDialogActivity;
import com.veldevia.lib.base.shared.CommonShared;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VeldeviaPushReceiverTest {

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // as on a device, an intent no activity takes can't be started
        shadowOf(app).checkActivities(true);
        VeldeviaCommonShared.getInstance().disableNeedExitAccount();
    }

    void push(String payload) {
        Bundle extras = new Bundle();
        extras.putInt("action", 10001);
        extras.putByteArray(GeTuiPushReceiver.PAY_LOAD, payload.getBytes());
        new VeldeviaPushReceiver().onReceive(app, new Intent(VeldeviaPushReceiver.ACTION_PRANCERECEIVER).putExtras(extras));
    }

    @Test
    public void linkNoScreenTakesOpensTheUpdatePrompt() {
        // No activity matches this link, and with activity checking on, starting it fails, so the
        // receiver opens the URL error dialog instead.
        push("{\"cmd\":10001,\"message_data\":{\"url\":\"tengyue://nosuchpage\"}}");
        assertEquals(OpenUrlErrorDialogActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forcedExitShowsItsDialogInFrontOrWaitsForTheNextScreen() {
        // The foreground flag is set directly rather than by starting a screen.
        VeldeviaActivityLifeManager.isForeground = true;
        push("{\"cmd\":10005}");
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(ExitAccountDialogActivity.class.getName(), dialog.getComponent().getClassName());
        // The dialog started for this command carries type 1.
        assertEquals(1, dialog.getIntExtra("type", 0));

        VeldeviaActivityLifeManager.isForeground = false;
        // In the background, the dialog is not started; only the flag is set, for the next screen
        // to act on.
        push("{\"cmd\":10003}");
        assertTrue(VeldeviaCommonShared.getInstance().needExitAccount());
    }

    @Test
    public void geTuiClientIdIsStoredAndNormalMessagesForwarded() {
        Bundle token = new Bundle();
        // Action 10002 with a "clientid" extra is the form in which the receiver is given the push
        // client id.
        token.putInt("action", 10002);
        token.putString("clientid", "client-1");
        new GeTuiPushReceiver().onReceive(app, new Intent().putExtras(token));
        assertEquals("client-1", CommonShared.getInstance().getGetuiToken());

        Bundle message = new Bundle();
        message.putInt("action", 10001);
        message.putByteArray(GeTuiPushReceiver.PAY_LOAD, "{\"cmd\":10002,\"normal\":true}".getBytes());
        new GeTuiPushReceiver().onReceive(app, new Intent().putExtras(message));
        // A "normal" message is passed on as a broadcast with the app receiver's action.
        assertEquals(VeldeviaPushReceiver.ACTION_PRANCERECEIVER, shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void aMessageWithANotificationIsShownAndForwardedWhenTapped() {
        // In the background, the message also adds to the launcher badge, checked below.
        VeldeviaActivityLifeManager.isForeground = false;
        Bundle message = new Bundle();
        message.putInt("action", 10001);
        message.putByteArray(GeTuiPushReceiver.PAY_LOAD,
                "{\"cmd\":10002,\"notification\":{\"title\":\"直播开始了\",\"description\":\"点此进入直播间\"}}".getBytes());
        new GeTuiPushReceiver().onReceive(app, new Intent().putExtras(message));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("直播开始了", shadowOf(shown).getContentTitle().toString());
        assertEquals("点此进入直播间", shadowOf(shown).getContentText().toString());
        // getSavedIntent reads the intent inside the PendingIntent, which a tap sends to the same
        // app receiver action.
        assertEquals(VeldeviaPushReceiver.ACTION_PRANCERECEIVER, shadowOf(shown.contentIntent).getSavedIntent().getAction());
        // in the background the launcher badge counts it
        assertEquals(1, CommonShared.getInstance().getBadgeCount());
    }
}
