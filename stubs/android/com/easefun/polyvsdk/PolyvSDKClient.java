package com.easefun.polyvsdk;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the Polyv SDK's client settings (a closed vendor SDK, not on Maven Central): keeps
 * the account keys and the download folder it is given.
 */
public class PolyvSDKClient {
    private static final PolyvSDKClient INSTANCE = new PolyvSDKClient();

    private String config;
    private File downloadDir;

    public static PolyvSDKClient getInstance() {
        return INSTANCE;
    }

    public void setConfig(String config, String aeskey, String iv, Context context) {
        this.config = config;
    }

    public void initSetting(Context context) {
    }

    public void initCrashReport(Context context) {
    }

    public void setDownloadDir(File dir) {
        downloadDir = dir;
    }

    public File getDownloadDir() {
        return downloadDir;
    }
}
