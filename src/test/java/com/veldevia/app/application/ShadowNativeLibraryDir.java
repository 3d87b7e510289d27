package com.veldevia.app.application;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.pm.ApplicationInfo;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLoadedApk;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's part at start-up: a phone gives every app a native library folder, which SoLoader
 * (run by Fresco from the Application and by React Native) reads; Robolectric leaves it unset, so
 * the app's info gets one (robolectric.properties names this shadow).
 */
@Implements(className = "android.app.LoadedApk", isInAndroidSdk = false)
public class ShadowNativeLibraryDir extends ShadowLoadedApk {

    @RealObject
    Object loadedApk;

    @Implementation
    protected ApplicationInfo getApplicationInfo() {
        ApplicationInfo info = reflector(LoadedApkReflector.class, loadedApk).getApplicationInfo();
        if (info != null && info.nativeLibraryDir == null && info.dataDir != null) {
            info.nativeLibraryDir = new File(info.dataDir, "lib").getPath();
        }
        return info;
    }

    @ForType(className = "android.app.LoadedApk")
    interface LoadedApkReflector {
        @Direct
        ApplicationInfo getApplicationInfo();
    }
}
