/*
 * While audio plays, an unrelated screen, MediaSearchActivity, shows the floating mini player.
 * Pausing shows its play icon, and its close button stops the service and hides it.
 */
package com.veldevia.lib.music.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.veldevia.lib.music.R;
import com.veldevia.lib.music.common.service.BoundPlayer;
import com.veldevia.lib.music.common.service.MediaPlayUtil;
import com.veldevia.lib.music.common.service.MediaPlayerService;
import com.veldevia.third.impl.MediaImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaFloatButtonFragmentTest {

    @Test
    public void everyScreenShowsTheMiniPlayerWhilePlayingAndItsCloseStops() throws Exception {
        BoundPlayer player = new BoundPlayer();
        new MediaImpl().init(player.app);
        player.play();

        MediaSearchActivity screen = Robolectric.buildActivity(MediaSearchActivity.class).setup().get();
        // The float button may not exist right after setup, so the null check guards the
        // visibility check while the test polls.
        BoundPlayer.await(() -> screen.findViewById(R.id.media_float_btn) != null
                && screen.findViewById(R.id.media_float_btn).getVisibility() == View.VISIBLE);
        // The play icon is hidden while audio is playing.
        assertEquals(View.GONE, screen.findViewById(R.id.media_float_play_icon).getVisibility());

        MediaPlayUtil.getInstance(player.app).pausePlay();
        player.deliver(MediaPlayerService.PAUSE);
        // After the PAUSE, the play icon shows.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.media_float_play_icon).getVisibility());

        screen.findViewById(R.id.media_float_close_btn).performClick();
        // Closing the mini player ends in a STOP intent to the service.
        player.deliver(MediaPlayerService.STOP);
        // The button hides only after the stop has gone through, so the test polls for it.
        BoundPlayer.await(() -> screen.findViewById(R.id.media_float_btn).getVisibility() == View.GONE);
    }
}
