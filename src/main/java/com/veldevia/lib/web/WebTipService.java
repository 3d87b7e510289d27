/*
 * Service that only logs its lifecycle. Each start request is logged, after which the service asks
 * to stop itself at once, and binding is refused by returning null.
 */
package com.veldevia.lib.web;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.veldevia.lib.util.LogUtil;

public class WebTipService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.d("onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.d("onStartCommand");
        try {
            stopSelf();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // stopSelf only asks the system to stop the service, so this return is still reached;
        // onDestroy runs later.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        LogUtil.d("onDestroy");
        super.onDestroy();
    }
}
