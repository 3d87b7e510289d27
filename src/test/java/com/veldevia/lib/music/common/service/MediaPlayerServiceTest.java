package com.veldevia.lib.music.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.veldevia.db.ListenHistoryDaoHelper;
import com.veldevia.db.VeldeviaDatabaseLoader;
import com.veldevia.lib.imageloader.ImageLoaderUtil;
import com.veldevia.lib.third.common.media.IMediaBean;
import com.veldevia.lib.third.inter.PluginsManager;
import com.veldevia.lib.util.Utils;
import com.veldevia.third.impl.MusicImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The play service through its client: MusicImpl binds MediaPlayUtil to the service, the queued
 * commands reach it as the intents it starts, and playback runs on the platform's MediaPlayer.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayerServiceTest {
    private static final String URL = "http://127.0.0.1:8736/upload/audio/";

    private Application app;
    private MediaPlayerService service;
    private final MusicImpl music = new MusicImpl();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // What the application sets up before anything plays: images, analytics, the database.
        app.getApplicationInfo().nativeLibraryDir = app.getCacheDir().getPath();
        ImageLoaderUtil.init(app);
        PluginsManager.getSensorsData().init(app, Utils.getMetaValue(app, "SA_SERVER_URL"),
                Utils.getMetaValue(app, "SA_CONFIGURE_URL"), 0);
        VeldeviaDatabaseLoader.init(app);
        // The client is a process-wide singleton: each test starts with a fresh one.
        Field instance = MediaPlayUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        service = Robolectric.setupService(MediaPlayerService.class);
        Intent bind = new Intent(MediaPlayerService.AIDL).setPackage(app.getPackageName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, MediaPlayerService.class), service.onBind(bind));
        for (String id : new String[]{"a1", "a2"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL + id + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(60000, 100));
        }
    }

    /**
     * Delivers the intents started since the last call to the service, as the system would, and
     * checks the last one. (Registering for call state sends a PAUSE at once, as on a phone.)
     */
    private void deliver(String expectedAction) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        String last = null;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            last = intent.getAction();
            service.onStartCommand(intent, 0, 1);
        }
        assertEquals(expectedAction, last);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private void startList() {
        String list = "[{\"id\":\"a1\",\"title\":\"One\",\"outer_url\":\"" + URL + "a1.mp3\"},"
                + "{\"id\":\"a2\",\"title\":\"Two\",\"outer_url\":\"" + URL + "a2.mp3\"}]";
        music.startPlay(app, list, 0);
        deliver(MediaPlayerService.PLAY);
    }

    @Test
    public void playsTheQueuePausesSkipsAndRecordsWhatWasHeard() {
        List<String> started = new ArrayList<>();
        music.setUtilCallBack(app, bean -> started.add(bean.getId()));
        startList();

        IMediaBean playing = music.getPlaying(app);
        assertEquals("a1", playing.getId());
        assertEquals(1, playing.getPlayState());
        assertEquals(List.of("a1"), started);
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        music.pausePlay(app);
        deliver(MediaPlayerService.PAUSE);
        assertEquals(2, music.getPlaying(app).getPlayState());

        music.nextPlay(app);
        deliver(MediaPlayerService.NEXT);
        assertEquals("a2", music.getPlaying(app).getId());
        assertEquals(1, music.getPlaying(app).getPlayState());

        // Played to the end: the item is recorded as heard and the (finished) list moves on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertNotNull(ListenHistoryDaoHelper.getInstance().getDataById("a2"));
        assertNull(music.getPlaying(app));
        deliver(MediaPlayerService.PLAY);
        assertNull(music.getPlaying(app));
    }

    @Test
    public void aMediaButtonPressReachesThePlayer() {
        startList();
        new MediaSessionCallback(app).onMediaButtonEvent(new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)));
        deliver(MediaPlayerService.PAUSE);
        assertEquals(2, music.getPlaying(app).getPlayState());
    }
}
