package com.veldevia.lib.music.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.veldevia.lib.music.R;
import com.veldevia.lib.music.common.service.BoundPlayer;
import com.veldevia.lib.music.common.service.MediaPlayUtil;
import com.veldevia.lib.music.common.service.MediaPlayerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NetWordDialogActivityTest {

    @Test
    public void offWifiPlaybackPausesAndTheWarningResumesIt() throws Exception {
        BoundPlayer player = new BoundPlayer();
        player.play();

        // The phone's network changes to mobile data while playing.
        player.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast must lead to PAUSE as the last service intent.
        player.deliver(MediaPlayerService.PAUSE);
        MediaPlayUtil util = MediaPlayUtil.getInstance(player.app);
        // State 2 is the paused state.
        assertEquals(2, util.getPlaying().getPlayState());
        // The warning is recorded on the application's shadow, not on an activity.
        Intent open = shadowOf(player.app).getNextStartedActivity();
        assertEquals(Uri.parse("tengyue://netword"), open.getData());
        // Checks the manifest routes the warning link to this activity.
        assertEquals(NetWordDialogActivity.class.getName(),
                player.app.getPackageManager().resolveActivity(open, 0).activityInfo.name);

        ActivityController<NetWordDialogActivity> warning =
                Robolectric.buildActivity(NetWordDialogActivity.class, open).setup();
        // The warning is shown as a dialog, so the confirm button is found in the latest dialog
        // rather than in the activity's views.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        player.deliver(MediaPlayerService.RESUME);
        // State 1 shows playback resumed.
        assertEquals(1, util.getPlaying().getPlayState());
        // Confirming also closes the warning screen.
        assertTrue(warning.get().isFinishing());
    }
}
