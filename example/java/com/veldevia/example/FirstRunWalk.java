package com.veldevia.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.facebook.react.bridge.ReactApplicationContext;
import com.veldevia.app.R;
import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.dao.user.UserBean;
import com.veldevia.lib.music.common.service.MediaPlayUtil;
import com.veldevia.lib.react.module.MySourceModule;
import com.veldevia.lib.util.GsonUtil;
import com.veldevia.stubserver.StubServer;
import com.veldevia.user.apiservice.UserApiService;
import com.veldevia.user.util.PasswordManager;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (see README): Robolectric stands for the phone. It starts the app's own
 * Application, fires the launcher intent and walks the screens a first-time user meets (guide
 * pages, login, home) against the stand-in server, printing each screen's texts and buttons. It
 * plays only the host's part: the system (permissions, starting the activity an intent resolves
 * to), the user's taps, and the login page's JavaScript, whose bundle isn't here.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstRunWalk {

    Application app;

    /** As on a phone, the system creates and binds a service the app binds (the Application binds the audio service). */
    @BeforeClass
    public static void system() {
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @AfterClass
    public static void done() {
        System.clearProperty("robolectric.bindRealServices");
    }

    @Test
    public void walk() throws Exception {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // as on a phone, an intent no activity takes can't be started
        shadowOf(app).checkActivities(true);
        System.out.println("Application: " + app.getClass().getName());
        // the user allows what the launcher screen asks for
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA);

        Activity welcome = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        ViewPager pager = welcome.findViewById(R.id.viewpager);
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            ShadowLooper.idleMainLooper();
            show(welcome, "guide page " + (page + 1));
        }
        tap(welcome.findViewById(R.id.iv_login));

        Activity login = open(shadowOf(app).getNextStartedActivity());
        // the login page's JavaScript: signs in at the server and hands the user to the app
        Map<String, String> form = new HashMap<>();
        form.put("mobile", "13800000001");
        form.put("password", PasswordManager.md5Password("123456"));
        UserBean user = RetrofitUtils.getApiService(UserApiService.class).login(form).blockingFirst();
        System.out.println("(login page: signed in as " + user.getNickname() + ")");
        ReactApplicationContext react = new ReactApplicationContext(login);
        react.onHostResume(login);
        MySourceModule source = new MySourceModule(react);
        source.saveUserInfo(GsonUtil.ObjectToJson(user));
        source.loginSuccess(GsonUtil.ObjectToJson(user));

        open(shadowOf(app).getNextStartedActivity());
        Field audio = MediaPlayUtil.class.getDeclaredField("mService");
        audio.setAccessible(true);
        System.out.println("(home's audio client: " + (audio.get(MediaPlayUtil.getInstance(app)) != null ? "connected" : "not connected") + ")");
    }

    /** Starts the activity the intent resolves to, as the system would, and prints it. */
    Activity open(Intent intent) throws Exception {
        String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent)
                .setup().windowFocusChanged(true).get();
        ShadowLooper.idleMainLooper();
        show(activity, intent.getData() != null ? intent.getData().toString() : intent.getAction());
        return activity;
    }

    void tap(View view) {
        System.out.println("  > tap: " + label(view));
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    void show(Activity activity, String how) {
        System.out.println("== " + activity.getClass().getName() + " (" + how + ")");
        print(activity.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("  dialog:");
                print(dialog.getWindow().getDecorView());
            }
        }
    }

    void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + (view instanceof Button || view.isClickable() ? "button: " : "text: ") + label(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                // a pager keeps its neighbour pages attached beside the one on screen
                if (!(view instanceof ViewPager) || child.getLeft() == view.getScrollX()) {
                    print(child);
                }
            }
        }
    }

    String label(View view) {
        return view instanceof TextView ? ((TextView) view).getText().toString() : view.getClass().getSimpleName();
    }
}
