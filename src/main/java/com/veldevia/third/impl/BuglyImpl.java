/*
 * Sets up crash reporting and forwards caught exceptions to the crash-reporting SDK. init builds a
 * user strategy from the market channel, version and package name, lets only the matching process
 * upload reports, then starts the SDK on the application context. The two postCatchException
 * overloads either wrap a message in a new Throwable or send the given Throwable unchanged.
 */
package com.veldevia.third.impl;

import android.content.Context;
import android.text.TextUtils;

import com.veldevia.lib.third.inter.IBugly;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class BuglyImpl implements IBugly {
    @Override
    public void init(Context context, String market, String appVersion, String appname,
            String siteId, boolean isDebug) {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setAppChannel(market);
        strategy.setAppVersion(appVersion);
        strategy.setAppPackageName(appname);
        String packageName = getProcessName(android.os.Process.myPid());
        // Uploads are allowed when the process name could not be read or equals appname; a
        // secondary process named like "app:push" compares unequal and does not upload.
        strategy.setUploadProcess(packageName == null || packageName.equals(appname));
        Bugly.init(context.getApplicationContext(), siteId, isDebug, strategy);
    }

    /**
     * Reads the first line of /proc/<pid>/cmdline, where trim strips the trailing NUL terminator,
     * so "app\0" becomes "app". Any error yields null, and an empty file yields "".
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        String processName = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    boolean needRestart = false;

    @Override public void postCatchException(String exception) {
        CrashReport.postCatchedException(new Throwable(exception));
    }

    @Override public void postCatchException(Throwable throwable) {
        CrashReport.postCatchedException(throwable);
    }

    @Override public boolean needRestart() {
        return needRestart;
    }
}
