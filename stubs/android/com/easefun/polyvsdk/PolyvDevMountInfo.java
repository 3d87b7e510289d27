package com.easefun.polyvsdk;

import android.content.Context;
import android.os.Environment;

/**
 * Stand-in for the Polyv SDK's storage probe (a closed vendor SDK, not on Maven Central): reads
 * whether external storage is mounted, then calls back.
 */
public class PolyvDevMountInfo {
    private static final PolyvDevMountInfo INSTANCE = new PolyvDevMountInfo();

    private boolean sdCardAvailable;

    public interface OnLoadCallback {
        void callback();
    }

    public static PolyvDevMountInfo getInstance() {
        return INSTANCE;
    }

    public void init(Context context, OnLoadCallback callback) {
        sdCardAvailable = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        callback.callback();
    }

    public boolean isSDCardAvaiable() {
        return sdCardAvailable;
    }
}
