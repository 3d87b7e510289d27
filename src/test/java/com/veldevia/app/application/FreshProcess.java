package com.veldevia.app.application;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * The host's part between tests: a phone runs the Application's one-per-process set-up in a fresh
 * process, while Robolectric keeps the classes (and their statics) from test to test. So before
 * each test's Application is created, the process-wide HTTP client, default event bus and React instance it sets
 * up (and the SMS resend countdown, the count of started screens, home's dialog queue, the audio rows' category names), and the download library's engine with the context its provider got, are dropped, as a new process would have them, RxJava's scheduler threads
 * are replaced (an earlier test's timers, such as a player's progress ticks, would post on into this test's main looper), and the process gets the phone's handler for
 * uncaught errors back, which the crash reporters the app installs pass errors on to (without one
 * they end the process: here the test JVM). Listed in META-INF/services.
 */
public class FreshProcess implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        reset("com.veldevia.http.okhttp.OkHttpUtils", "mInstance");
        reset("org.greenrobot.eventbus.EventBus", "defaultInstance");
        reset("com.veldevia.lib.react.MyReactInstanceManager", "mInstance");
        reset("com.liulishuo.okdownload.OkDownload", "singleton");
        reset("com.veldevia.app.application.VeldeviaActivityLifeManager", "mInstance");
        reset("com.veldevia.app.application.VeldeviaActivityLifeManager", "isForeground", false);
        reset("com.liulishuo.okdownload.OkDownloadProvider", "context");
        reset("butterknife.internal.DebouncingOnClickListener", "enabled", true);
        reset("com.veldevia.lib.util.Utils", "lastClickTime", 0L);
        reset("com.veldevia.user.widget.button.TimerButtonUtil", "mInstance");
        reset("com.veldevia.app.ui.home.util.HomeDialogQueue", "mInstance");
        reset("com.veldevia.lib.music.ui.MediaListItemHolder", "tagMap", new HashMap<>());
        call("io.reactivex.schedulers.Schedulers", "shutdown");
        call("io.reactivex.schedulers.Schedulers", "start");
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
    }

    private static void call(String className, String methodName) {
        try {
            Class.forName(className, true, Thread.currentThread().getContextClassLoader()).getMethod(methodName).invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void reset(String className, String fieldName) {
        reset(className, fieldName, null);
    }

    private static void reset(String className, String fieldName, Object value) {
        try {
            Field field = Class.forName(className, false, Thread.currentThread().getContextClassLoader())
                    .getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
