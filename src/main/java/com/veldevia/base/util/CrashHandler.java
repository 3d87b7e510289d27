/*
 * Installs itself as the process-wide uncaught-exception handler and dumps each crash's stack
 * trace to a timestamped file under a crash folder. It then forwards the exception to the handler
 * that was in place before init.
 */
package com.veldevia.base.util;

import android.content.Context;

import com.veldevia.lib.util.FileUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * In the test model: writes each uncaught exception to crash/&lt;time&gt;.txt in the app's
 * storage directory, then lets the system handler end the process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();

    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        // Read before replacing it; reading afterwards would return this handler, which would then
        // forward to itself forever.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        File dir = new File(FileUtil.getDiskFileDir(mContext), "crash");
        dir.mkdirs();
        // The file is named by the crash time in milliseconds; a write failure is only printed, so
        // the crash still reaches the previous handler.
        try (PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, System.currentTimeMillis() + ".txt")))) {
            ex.printStackTrace(writer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
