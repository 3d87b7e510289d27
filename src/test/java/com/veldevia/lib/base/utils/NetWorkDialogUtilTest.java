/*
 * Tests the network check before playback. Off Wi-Fi, the audio check shows a "continue" dialog
 * and subscribes to the play Flowable only when confirmed; after one answer, later audio checks
 * play at once. The video check off Wi-Fi shows a new dialog each time without playing, while on
 * Wi-Fi it plays with no dialog. The plays counter counts subscriptions, so every play is visible
 * as an increment.
 */
package com.veldevia.lib.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.veldevia.lib.base.R;
import com.veldevia.lib.base.widget.CustomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Flowable;

@RunWith(RobolectricTestRunner.class)
public class NetWorkDialogUtilTest {

    /**
     * Replaces the active network with a connected network of the given type.
     */
    private static void network(Context context, int type) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void offWifiAsksOnceBeforePlayingOnWifiPlaysAtOnce() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AtomicInteger plays = new AtomicInteger();
        // fromCallable runs incrementAndGet on every subscription, so plays counts how often
        // playback was started.
        Flowable<Integer> play = Flowable.fromCallable(plays::incrementAndGet);
        // The static flag is forced to true so that the result does not depend on earlier tests.
        NetWorkDialogUtil.shouldDialog = true;

        network(activity, ConnectivityManager.TYPE_MOBILE);
        NetWorkDialogUtil.checkMediaNetWork(activity, play);
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("继续播放", ((TextView) dialog.findViewById(R.id.confirm_btn)).getText().toString());
        // Nothing plays until the dialog is answered.
        assertEquals(0, plays.get());
        dialog.findViewById(R.id.confirm_btn).performClick();
        assertEquals(1, plays.get());

        // answered: no second question for audio, but video asks every time off Wi-Fi
        NetWorkDialogUtil.checkMediaNetWork(activity, play);
        // The audio check plays at once, without a dialog.
        assertEquals(2, plays.get());
        NetWorkDialogUtil.checkVideoNetWork(activity, play);
        // The video check opened a newer dialog than the first one and did not play, so the count
        // stays at 2.
        assertFalse(ShadowDialog.getLatestDialog() == dialog);
        assertEquals(2, plays.get());

        network(activity, ConnectivityManager.TYPE_WIFI);
        // Cleared so that getLatestDialog returns null unless a new dialog is created.
        ShadowDialog.reset();
        NetWorkDialogUtil.checkVideoNetWork(activity, play);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(3, plays.get());
    }
}
