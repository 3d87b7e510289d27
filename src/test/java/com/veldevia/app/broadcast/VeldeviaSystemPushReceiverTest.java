package com.veldevia.app.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.veldevia.app.ui.article.ArticleDetailWebActivity;
import com.veldevia.lib.base.shared.CommonShared;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VeldeviaSystemPushReceiverTest {

    @Test
    public void registerReminderNotifiesWithTheDocumentPage() {
        Application app = RuntimeEnvironment.getApplication();
        new VeldeviaSystemPushReceiver().onReceive(app, new Intent(VeldeviaSystemPushReceiver.REGISTER));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the first posted notification is read; if none was posted, get(0) throws and the
        // test fails with an index error rather than an assertion message.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("加好友得福利", shadowOf(notification).getContentTitle().toString());
        // getSavedIntent recovers the Intent wrapped inside the notification's PendingIntent,
        // which is what a tap would launch.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ArticleDetailWebActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getDataString().startsWith("tengyue://fileSynopsis?url=http://"));
        // The flag is looked up under the action string itself as its key.
        assertTrue(CommonShared.getInstance().getBooleanByKey(VeldeviaSystemPushReceiver.REGISTER));
    }
}
