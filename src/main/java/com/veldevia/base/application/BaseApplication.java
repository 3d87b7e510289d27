/*
 * Base application that stores a static context and sets up shared networking at startup. onCreate
 * registers the activity lifecycle tracker and takes the HTTP trace id from the device's Android
 * ID. It then installs certificates, lets subclasses adjust the OkHttp client, hands that client
 * to Retrofit, and starts a background task that initialises the Bug_Tags plugin when one exists.
 * Retrofit is initialised only after initOkHttp has configured the client.
 */
package com.veldevia.base.application;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;

import com.veldevia.base.util.ModelUtil;
import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.http.okhttp.OkHttpUtils;
import com.veldevia.http.okhttp.cookie.store.PersistentCookieStore;
import com.veldevia.lib.third.inter.PluginsManager;
import com.veldevia.lib.util.Utils;

public abstract class BaseApplication extends Application {

    public static Context mContext;

    public static Context getContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, because getContext and getAndroidId depend on it during the rest of startup.
        mContext = this;
        registerActivityLifecycleCallbacks(ActivityLifeManager.getInstance());
        ModelUtil.isTestModel();
        OkHttpUtils.traceId = getAndroidId();
        try {
            // Certificate setup failures are printed and startup continues.
            OkHttpUtils.getInstance().setCertificates();
        } catch (Exception e) {
            e.printStackTrace();
        }
        initOkHttp(OkHttpUtils.getInstance());

        RetrofitUtils.getInstance().init(OkHttpUtils.getInstance().getOkHttpClient());

        // Plugin setup runs on a background thread instead of inside onCreate.
        new InitTask().execute();
    }

    @SuppressLint("HardwareIds")
    private String getAndroidId() {
        String ANDROID_ID = Settings.Secure.getString(mContext.getContentResolver(),
                "android_id");
        // Padding with 32 zeros and then cutting to 32 always yields 32 characters. A 16-character
        // id becomes the id plus 16 zeros; a null id becomes "null" followed by 28 zeros.
        ANDROID_ID += "00000000000000000000000000000000";
        ANDROID_ID = ANDROID_ID.substring(0, 32);
        return ANDROID_ID;
    }

    class InitTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            if (PluginsManager.getBugTags() != null) {
                PluginsManager.getBugTags().init(
                        BaseApplication.this,
                        Utils.getMetaValue(getContext(), "Bug_Tags"));
            }
            return null;
        }
    }

    public abstract boolean isDebugModel();

    /**
     * Subclasses may override this to configure the client further; it runs before Retrofit
     * receives the client.
     */
    protected void initOkHttp(OkHttpUtils okHttpUtils) {
        okHttpUtils.setCookieStore(new PersistentCookieStore(this));
    }

    /**
     * Default app id; subclasses can override it.
     */
    public String appId() {
        return "1";
    }
}
