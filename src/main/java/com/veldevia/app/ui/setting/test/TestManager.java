package com.veldevia.app.ui.setting.test;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.veldevia.app.util.FolderUtils;

import java.io.File;

/**
 * The debug page's data reset: wipes the app's stored data and starts it again.
 */
public class TestManager {

    /**
     * Empties the app's cache, files, databases and preferences, and its external cache.
     */
    public static void cleanApplicationData(Context context) {
        File data = context.getFilesDir().getParentFile();
        for (String dir : new String[]{"cache", "files", "databases", "shared_prefs"}) {
            FolderUtils.deleteFolderFile(new File(data, dir).getPath(), false);
        }
        if (context.getExternalCacheDir() != null) {
            FolderUtils.deleteFolderFile(context.getExternalCacheDir().getPath(), false);
        }
    }

    /**
     * Opens the launcher screen in a new task and ends this process.
     */
    public static void restart(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
        Process.killProcess(Process.myPid());
    }
}
