package com.veldevia.lib.music.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.veldevia.base.application.BaseApplication;
import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.db.VeldeviaDatabaseLoader;
import com.veldevia.http.okhttp.OkHttpUtils;
import com.veldevia.lib.imageloader.ImageLoaderUtil;
import com.veldevia.lib.third.inter.PluginsManager;
import com.veldevia.lib.util.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * For the audio tests: the app set up as its application does, and the play service created and
 * bound the way MediaPlayUtil binds it. LIST holds the server's audio 201..203, whose files
 * (a1..a3.mp3) last a minute each.
 */
public class BoundPlayer {
    public static final String URL = "http://127.0.0.1:8736/upload/audio/";
    public static final String LIST = "[{\"id\":\"201\",\"title\":\"One\",\"outer_url\":\"" + URL + "a1.mp3\"},"
            + "{\"id\":\"202\",\"title\":\"Two\",\"outer_url\":\"" + URL + "a2.mp3\"},"
            + "{\"id\":\"203\",\"title\":\"Three\",\"outer_url\":\"" + URL + "a3.mp3\"}]";

    public final Application app = RuntimeEnvironment.getApplication();
    public final MediaPlayerService service;

    public BoundPlayer() throws Exception {
        BaseApplication.mContext = app;
        app.getApplicationInfo().nativeLibraryDir = app.getCacheDir().getPath();
        ImageLoaderUtil.init(app);
        PluginsManager.getSensorsData().init(app, Utils.getMetaValue(app, "SA_SERVER_URL"),
                Utils.getMetaValue(app, "SA_CONFIGURE_URL"), 0);
        VeldeviaDatabaseLoader.init(app);
        RetrofitUtils.getInstance().init(OkHttpUtils.getInstance().getOkHttpClient());
        // The client is a process-wide singleton: each test starts with a fresh one.
        Field instance = MediaPlayUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        service = Robolectric.setupService(MediaPlayerService.class);
        Intent bind = new Intent(MediaPlayerService.AIDL).setPackage(app.getPackageName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, MediaPlayerService.class), service.onBind(bind));
        for (String id : new String[]{"a1", "a2", "a3"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL + id + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(60000, 100));
        }
    }

    /**
     * Delivers the intents started since the last call to the service, as the system would, and
     * checks the last one. (Registering for call state sends a PAUSE at once, as on a phone.)
     */
    public void deliver(String expectedAction) {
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

    /** Runs the main looper until done holds (work on other threads or the server included). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Plays LIST from its first item. */
    public void play() {
        MediaPlayUtil.getInstance(app).startPlay(LIST, 0);
        deliver(MediaPlayerService.PLAY);
    }
}
