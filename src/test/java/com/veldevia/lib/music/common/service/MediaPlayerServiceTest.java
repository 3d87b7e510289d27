/*
 * Each test gets a fresh BoundPlayer, which clears the MediaPlayUtil singleton and binds the
 * service. Commands go in through MusicImpl or MediaSessionCallback. BoundPlayer.deliver then
 * hands every started intent to onStartCommand and checks the action of the last one. The tests
 * read play state 1 after play and 2 after pause. Files last 60,000 ms in the shadow media player,
 * so idling past that drives a completion.
 */
package com.veldevia.lib.music.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.veldevia.db.ListenHistoryDaoHelper;
import com.veldevia.lib.third.common.media.IMediaBean;
import com.veldevia.third.impl.MusicImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The play service through its client: MusicImpl binds MediaPlayUtil to the service, the queued
 * commands reach it as the intents it starts, and playback runs on the platform's MediaPlayer.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayerServiceTest {
    /**
     * A single MusicImpl per test instance; the state it reaches lives in the shared
     * MediaPlayUtil, which BoundPlayer resets.
     */
    private final MusicImpl music = new MusicImpl();
    private BoundPlayer player;

    @Before
    public void setUp() throws Exception {
        // Building the player before each test clears the singleton client, so no test sees a
        // queue left over from another.
        player = new BoundPlayer();
    }

    @Test
    public void playsTheQueuePausesSkipsAndRecordsWhatWasHeard() {
        Application app = player.app;
        List<String> started = new ArrayList<>();
        // Records the id of each item as the client reports it started.
        music.setUtilCallBack(app, bean -> started.add(bean.getId()));
        music.startPlay(app, BoundPlayer.LIST, 0);
        // deliver checks PLAY is the last action the service received.
        player.deliver(MediaPlayerService.PLAY);

        IMediaBean playing = music.getPlaying(app);
        assertEquals("201", playing.getId());
        // State 1 is what a playing item reports.
        assertEquals(1, playing.getPlayState());
        assertEquals(List.of("201"), started);
        // Playing puts the service in the foreground with a notification.
        assertNotNull(shadowOf(player.service).getLastForegroundNotification());
        // the first of three: there is a next item and no previous one
        assertTrue(music.hasNext(app));
        assertFalse(music.hasPrev(app));

        music.pausePlay(app);
        player.deliver(MediaPlayerService.PAUSE);
        // State 2 is what a paused item reports.
        assertEquals(2, music.getPlaying(app).getPlayState());

        music.nextPlay(app);
        player.deliver(MediaPlayerService.NEXT);
        assertEquals("202", music.getPlaying(app).getId());
        // Skipping starts the next item playing, even after a pause.
        assertEquals(1, music.getPlaying(app).getPlayState());

        // Played to the end: the item is recorded as heard and the list goes on with the next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // By now the 61 seconds idled have passed the 60-second file, so item 202 has a
        // listen-history row.
        assertNotNull(ListenHistoryDaoHelper.getInstance().getDataById("202"));
        // Between the completion and the next PLAY reaching the service, nothing is playing.
        assertNull(music.getPlaying(app));
        // The completion queued a PLAY intent, and delivering it starts 203.
        player.deliver(MediaPlayerService.PLAY);
        assertEquals("203", music.getPlaying(app).getId());
    }

    @Test
    public void aMediaButtonPressReachesThePlayer() {
        player.play();
        // A play/pause key press, while playing, ends up as a PAUSE intent to the service.
        new MediaSessionCallback(player.app).onMediaButtonEvent(new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)));
        player.deliver(MediaPlayerService.PAUSE);
        assertEquals(2, music.getPlaying(player.app).getPlayState());
    }

    @Test
    public void skippingOntoAnEmptyListEntryStopsThePlayer() {
        Application app = player.app;
        // The list's second entry is a JSON null rather than an item.
        music.startPlay(app, "[{\"id\":\"201\",\"title\":\"One\",\"outer_url\":\"" + BoundPlayer.URL + "a1.mp3\"},null]", 0);
        player.deliver(MediaPlayerService.PLAY);
        assertEquals("201", music.getPlaying(app).getId());

        music.nextPlay(app);
        player.deliver(MediaPlayerService.NEXT);
        // Skipping onto the null entry leaves nothing playing instead of throwing.
        assertNull(music.getPlaying(app));
    }

    @Test
    public void aCallAfterTheServiceIsDestroyedSendsNoPause() {
        player.play();
        // onDestroy is called directly; the call-state listener registered while playing should be
        // gone after it.
        player.service.onDestroy();
        shadowOf((TelephonyManager) player.service.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING);
        // Runs any callbacks the ringing state posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // Null means no service intent was started, so no PAUSE was sent.
        assertNull(shadowOf(player.app).getNextStartedService());
    }
}
