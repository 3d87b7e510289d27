/*
 * Robolectric tests for two prompt activities, each checked through the dialog or views it shows
 * and the intents it starts. The push test parses a message bean with Gson and passes it to
 * PushDialogActivity as an extra. It then reads the dialog's texts and clicks confirm. The
 * notification test runs two CheckNotificationDialogActivity instances one after the other, and
 * both read the reminder tag kept in CheckNotificationState.
 */
package com.veldevia.app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldevia.app.R;
import com.veldevia.app.beans.PushMessageBean;
import com.veldevia.app.ui.setting.CheckNotificationState;
import com.veldevia.base.application.TestBaseApplication;
import com.veldevia.lib.base.widget.CustomDialog;
import com.veldevia.lib.third.inter.PluginsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class PromptDialogsTest {

    @Test
    public void pushDialogShowsTheMessageAndOpensItsLink() {
        // Gson fills the bean from JSON whose message_data carries the dialog title, message, both
        // button labels and the URL that confirm opens.
        PushMessageBean bean = new Gson().fromJson("{\"cmd\":10002,\"message_data\":{\"dialog_title\":\"新课上线\","
                + "\"dialog_message\":\"去看看本周新课\",\"dialog_confirm_btn\":\"去看看\",\"dialog_cancel_btn\":\"算了\","
                + "\"dialog_confirm_url\":\"tengyue://home\"}}", PushMessageBean.class);
        // setup() runs create, start and resume, so by the time get() returns the activity has
        // already shown its dialog from the "bean" extra.
        PushDialogActivity activity = Robolectric.buildActivity(PushDialogActivity.class,
                new Intent().putExtra("bean", bean)).setup().get();

        // getLatestDialog returns the most recently shown dialog, which is the push prompt, since
        // this activity shows nothing else first.
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        assertEquals("新课上线", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("去看看本周新课", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        dialog.findViewById(R.id.confirm_btn).performClick();
        // Idling the main looper runs any work posted by the click before the started activity and
        // finishing state are read.
        shadowOf(Looper.getMainLooper()).idle();

        // The started intent's data must be the message's dialog_confirm_url, and after confirming
        // the activity finishes.
        assertEquals("tengyue://home", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notificationPromptOpensSettingsOrRemembersLater() {
        // the analytics SDK as the app starts it
        PluginsManager.getSensorsData().init(RuntimeEnvironment.getApplication(), "http://127.0.0.1:8736/sa",
                "http://127.0.0.1:8736/sa/config", 0);
        // Clicking "open_setting" must start the app-notification settings screen, with this app's
        // package in the "app_package" extra.
        CheckNotificationDialogActivity open = Robolectric.buildActivity(CheckNotificationDialogActivity.class).setup().get();
        open.findViewById(R.id.open_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(open).getNextStartedActivity();
        assertEquals("com.android.settings.Settings$AppNotificationSettingsActivity", settings.getComponent().getClassName());
        assertEquals(open.getPackageName(), settings.getStringExtra("app_package"));
        // A date of 0 means no "remind later" time has been stored; this check must run before the
        // second activity stores one, because both share the same tag.
        assertEquals(0, CheckNotificationState.geNotificationDialogTag().getDate());

        CheckNotificationDialogActivity later = Robolectric.buildActivity(CheckNotificationDialogActivity.class).setup().get();
        later.findViewById(R.id.show_again).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After "show_again" the stored date is positive, and the prompt activity closes itself.
        assertTrue(CheckNotificationState.geNotificationDialogTag().getDate() > 0);
        assertTrue(later.isFinishing());
    }
}
