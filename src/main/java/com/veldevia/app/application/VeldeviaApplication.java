/*
 * Application entry point: it installs MultiDex by reflection, then in onCreate sets up plugins,
 * analytics, crash reporting, databases and the default EventBus, and registers two lifecycle
 * callbacks. Each plugin is set up only when PluginsManager returns it, and hotfix, Bugly and
 * feedback also require the main process. Heavier setup is left to an AsyncTask started after the
 * synchronous steps. The class also adds request interceptors to OkHttp and exposes the Retrofit
 * API service and an intent that brings the app back to the welcome screen.
 */
package com.veldevia.app.application;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.meituan.android.walle.WalleChannelReader;
import com.veldevia.app.apiservice.VeldeviaApiService;
import com.veldevia.app.shared.VeldeviaCommonShared;
import com.veldevia.app.ui.splash.WelcomeActivity;
import com.veldevia.base.application.BaseApplication;
import com.veldevia.base.util.CrashHandler;
import com.veldevia.base.util.ModelUtil;
import com.veldevia.base.util.UrlUtil;
import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.db.VeldeviaDatabaseLoader;
import com.veldevia.http.okhttp.OkHttpUtils;
import com.veldevia.lib.abtest.interceptor.APIInterceptor;
import com.veldevia.lib.analytics.AnalyticsUtil;
import com.veldevia.lib.base.application.BaseVeldeviaApplication;
import com.veldevia.lib.base.http.CommonParamsInterceptor;
import com.veldevia.lib.imageloader.ImageLoaderUtil;
import com.veldevia.lib.read.history.ReadHistoryDatabaseLoader;
import com.veldevia.lib.third.inter.PluginsManager;
import com.veldevia.lib.util.LogUtil;
import com.veldevia.lib.util.Utils;
import com.readystatesoftware.chuck.ChuckInterceptor;
import com.squareup.leakcanary.LeakCanary;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;

public class VeldeviaApplication extends BaseVeldeviaApplication {


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Done in attachBaseContext, before onCreate, so classes from secondary dex files can be
        // loaded during onCreate.
        installMultiDex();

    }

    private void installMultiDex() {
        try {
            //反射调用 MultiDex.install，未引入 multidex 时忽略异常
            Class<?> clazz = Class.forName("android.support.multidex.MultiDex");
            Method method = clazz.getMethod("install", Context.class);
            method.invoke(null, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate() {

        // The LeakCanary analyzer process skips all app setup, including super.onCreate and
        // InitTask.
        if (LeakCanary.isInAnalyzerProcess(this)) {
            return;
        }
        super.onCreate();

        try {

            if (Utils.isMainProcess(this)) {
                if (PluginsManager.getHotfix() != null) {
                    PluginsManager.getHotfix().init(VeldeviaApplication.this, ModelUtil.isTestModel());
                }
            }

            LeakCanary.install(this);

            //初始化imageloader
            ImageLoaderUtil.init(this);
            // isDebugModel always returns false in this class, so the test-model check alone
            // decides whether CrashHandler is registered.
            if (!isDebugModel() && ModelUtil.isTestModel()) {
                CrashHandler crashHandler = CrashHandler.getInstance();
                //注册crashHandler
                crashHandler.init(getApplicationContext());
            }

            if (PluginsManager.getBugly() != null && Utils.isMainProcess(this)) {
                //初始化bugly
                PluginsManager.getBugly().init(this, WalleChannelReader.getChannel(mContext),
                        Utils.getPackageInfo(mContext).versionName, Utils.getPackageInfo(mContext).packageName,
                        Utils.getMetaValue(this, "BUGLY_APPID"), ModelUtil.isTestModel());
            }

            // The same value is passed to Umeng as a boolean (debugModel == 1) and to SensorsData
            // as the raw int.
            int debugModel = UrlUtil.getAnalyticsDebugModel(VeldeviaApplication.this);
            AnalyticsUtil.initUmeng(mContext, Utils.getMetaValue(mContext, "UMENG_APPKEY"),
                    Utils.getChannel(mContext), debugModel == 1);
            if (PluginsManager.getSensorsData() != null) {
                PluginsManager.getSensorsData().init(mContext, Utils.getMetaValue(mContext, "SA_SERVER_URL"),
                        Utils.getMetaValue(mContext, "SA_CONFIGURE_URL"), debugModel);
            }
            // Registering the singleton lets its static isForeground flag and its timer follow
            // every activity in the app.
            registerActivityLifecycleCallbacks(VeldeviaActivityLifeManager.getInstance());
            registerActivityLifecycleCallbacks(new VeldeviaAccountLifeManager());

            // Boolean.parseBoolean gives true only for "true" in any letter case; a missing or
            // other value turns logging off.
            LogUtil.DEBUG = Boolean.parseBoolean(UrlUtil.getPropertiesValue("log"));
            ReadHistoryDatabaseLoader.init(this);
            VeldeviaDatabaseLoader.init(this);

            // installDefaultEventBus must run before any EventBus.getDefault() call; the lifecycle
            // callbacks registered above make that call only once activities start.
            EventBus.builder().logNoSubscriberMessages(false).installDefaultEventBus();

            if (PluginsManager.getMedia() != null) {
                PluginsManager.getMedia().init(this);
            }

            if (PluginsManager.getYouZan() != null) {
                PluginsManager.getYouZan().init(this);
            }

            // Its class body is empty, so constructing it adds no setup.
            new VeldeviaApplicationInit();
        } catch (Exception e) {
            // A failure here skips the remaining synchronous steps, but InitTask below still runs.
            e.printStackTrace();
        }

        new InitTask().execute();
    }

    @Override
    public String appId() {
        return "1";
    }

    @Override
    protected void initOkHttp(OkHttpUtils utils) {
        super.initOkHttp(utils);
        //初始化公共请求参数的拦截器
        CommonParamsInterceptor params = new CommonParamsInterceptor(this);
        utils.addInterceptor(params);

        utils.addInterceptor(new APIInterceptor());

        if (ModelUtil.isTestModel()) {
            utils.addInterceptor(new ChuckInterceptor(this));
        }
    }

    public static VeldeviaApiService getApiService() {
        return RetrofitUtils.getApiService(VeldeviaApiService.class);
    }

    class InitTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            //初始化一些数据量大的load
            if (Utils.isMainProcess(VeldeviaApplication.this)) {
                // Called only so the shared instance is created on the background thread rather
                // than during onCreate.
                VeldeviaCommonShared.getInstance();
                if (PluginsManager.getFeedBack() != null) {
                    PluginsManager.getFeedBack().init(VeldeviaApplication.this,
                            Utils.getMetaValue(BaseApplication.mContext, "BAICHUAN_APPKEY"),
                            Utils.getMetaValue(BaseApplication.mContext, "BAICHUAN_APPSECRET"));
                }
                // In test model, greenDAO query builders log their SQL and bound values.
                if (ModelUtil.isTestModel()) {
                    QueryBuilder.LOG_SQL = true;
                    QueryBuilder.LOG_VALUES = true;
                }
            }
            return null;
        }
    }

    @Override
    public boolean isDebugModel() {
        return false;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @NonNull
    public static Intent getMainIntent() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(getContext(), WelcomeActivity.class);
        // NEW_TASK is needed because getContext() is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //已存在的页面移到前台，而不是重新创建
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }
}
