/*
 * Tracks how many main-process activities are started in order to detect when the app moves
 * between foreground and background. On the first start it begins a foreground timer, sends the
 * analytics start event, posts an ON_START AppStateChange through the main-thread handler and
 * cancels any pending process kill. On the last stop it stops the timer, posts ON_END and, when
 * the Bugly plugin asks for a restart, schedules a kill of the app's processes one minute later.
 * After five minutes of counted foreground time, the timer shows the rating dialog if MainActivity
 * is on top with tab 0 selected. Resume and pause forward to analytics page tracking, and started
 * BaseActivity screens that opt in are reported as screen views.
 */
package com.veldevia.app.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.veldevia.app.ui.home.MainActivity;
import com.veldevia.app.ui.setting.WindowUtils;
import com.veldevia.base.application.ActivityLifeManager;
import com.veldevia.base.ui.BaseActivity;
import com.veldevia.base.util.ModelUtil;
import com.veldevia.base.util.TimerIntervalUtil;
import com.veldevia.base.util.UrlUtil;
import com.veldevia.lib.analytics.AnalyticsUtil;
import com.veldevia.lib.base.ui.dialog.GoPraiseDialogActivity;
import com.veldevia.lib.base.utils.GoPraiseDialogUtil;
import com.veldevia.lib.third.inter.PluginsManager;
import com.veldevia.lib.util.LogUtil;
import com.veldevia.lib.util.Utils;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class VeldeviaActivityLifeManager implements Application.ActivityLifecycleCallbacks {

    private boolean                                    isActive                 = false;
    /**
     * Milliseconds of foreground time the timer has counted since it was last started;
     * stopTimerTask resets it to 0.
     */
    private long                                       activeCurrentTime        = 0;
    /**
     * Number of main-process activities between onActivityStarted and onActivityStopped; a value
     * of 0 means the app is in the background.
     */
    private int                                        activityCount            = 0;
    private static  VeldeviaActivityLifeManager               mInstance;
    /**
     * Set true on every resume, and set false only when the started-activity count drops back to
     * 0.
     */
    public static boolean isForeground = false;


    private TimerIntervalUtil mTimerIntervalUtil;
    private VeldeviaActivityLifeManager() {
        // Each tick adds 1000 ms, so the check below is met after 300 ticks, when 1000 * 60 * 5 =
        // 300000 ms has been reached.
        mTimerIntervalUtil = new TimerIntervalUtil(1000, 1000, () -> {

            activeCurrentTime += 1000L;
            if(activeCurrentTime >= 1000 * 60 * 5){


                // The timer is stopped and reset before the dialog check, so it does not restart
                // until the next foreground transition calls startTimerTask.
                stopTimerTask();

                // The dialog is shown only if it is not already open, MainActivity is the current
                // activity and tab 0 is selected; otherwise this session ends with no dialog.
                if(!ActivityLifeManager.getInstance().contains(GoPraiseDialogActivity.class.getName())
                        && ActivityLifeManager.getInstance().currentActivity() != null
                        && ActivityLifeManager.getInstance().currentActivity().getClass() == MainActivity.class
                        && MainActivity.Companion.getSelectTab() == 0){

                    GoPraiseDialogUtil.show(VeldeviaApplication.getContext(),"累计5分钟");
                }
            }
        });
    }

    public static VeldeviaActivityLifeManager getInstance() {
        if (mInstance == null) {
            mInstance = new VeldeviaActivityLifeManager();
        }

        return mInstance;
    }

    /**
     * Resets any running count first, then starts the timer only when GoPraiseDialogUtil.check
     * allows it for this context.
     */
    private void startTimerTask(){

        stopTimerTask();

        if(GoPraiseDialogUtil.check(VeldeviaApplication.getContext())){

            mTimerIntervalUtil.startTask();
        }
    }



    private void stopTimerTask(){

        activeCurrentTime = 0;

        mTimerIntervalUtil.cancelTask();
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }


    @Override
    public void onActivityStarted(Activity activity) {

        // Counting is gated by Utils.isMainProcess, and onActivityStopped uses the same check, so
        // increments and decrements stay paired.
        if (Utils.isMainProcess(activity)) {
            // A count of 0 before this start means the app is coming to the foreground.
            if (activityCount == 0) {

                try {

                    startTimerTask();
                    JSONObject jsonObject = new JSONObject();
                    LogUtil.d("AppStart");
                    AnalyticsUtil.track("$AppStart", jsonObject);
                    // Paired with trackTimerEnd("$AppEnd") in onActivityStopped when the last
                    // activity stops.
                    AnalyticsUtil.trackTimerBegin("$AppEnd");
                    // Posted through the main-looper handler, so subscribers receive the event
                    // after this callback has returned.
                    mHandler.post(() -> {

                        EventBus.getDefault().post(new AppStateChange(AppStateChange.ON_START));
                    });
                    // Cancels a kill scheduled by an earlier background transition, so coming back
                    // within the 60000 ms delay keeps the process alive.
                    mHandler.removeMessages(KILL_PROCESS);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Counted even if the block above threw, because its catch sits inside the count == 0
            // branch.
            activityCount++;

            if(ModelUtil.isTestModel())
            {
                WindowUtils.showPopupWindow(activity);
            }
        }

        // Screen-view tracking runs for any started BaseActivity that opts in, outside the
        // main-process check.
        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            if (baseActivity.needTrackAppViewScreen()) {
                try {
                    JSONObject properties = new JSONObject();
                    String activityName = activity.getClass().getCanonicalName();
                    // Falls back to the canonical class name when getTrackScreenName returns null
                    // or "".
                    properties.put("$screen_name",
                            !TextUtils.isEmpty(baseActivity.getTrackScreenName()) ? baseActivity.getTrackScreenName() :
                                    activityName);
                    JSONObject trackExtra = baseActivity.getTrackExtra();
                    if (null != trackExtra) {
                        Utils.mergeJSONObject(baseActivity.getTrackExtra(), properties);
                    }
                    AnalyticsUtil.track("$AppViewScreen", properties);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

        isForeground = true;
        // Page tracking is skipped when the analytics debug model is 1; onActivityPaused applies
        // the same check, so onResume and onPause stay paired.
        if (UrlUtil.getAnalyticsDebugModel(activity.getApplicationContext()) != 1) {
            //此方法可自动采集页面浏览,若不需要可以去掉
            AnalyticsUtil.onResume(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

        if (UrlUtil.getAnalyticsDebugModel(activity.getApplicationContext()) != 1) {
            //此方法可自动采集页面浏览,若不需要可以去掉
            AnalyticsUtil.onPause(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

        try {
            if (Utils.isMainProcess(activity)) {
                // Mirrors the increment in onActivityStarted under the same process check.
                activityCount--;
                if (activityCount == 0) {
                    isForeground = false;
                    try {
                        if(ModelUtil.isTestModel())
                        {
                            WindowUtils.hidePopupWindow();
                        }

                        LogUtil.d("APP_END");

                        // Stops the timer and resets the count to 0, so foreground time never
                        // carries over into the next session.
                        stopTimerTask();


                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("last_visit_time", Utils.formater.format(new Date()));
                        AnalyticsUtil.profileSet(jsonObject);
                        AnalyticsUtil.trackTimerEnd("$AppEnd");

                        mHandler.post(() -> {

                            EventBus.getDefault().post(new AppStateChange(AppStateChange.ON_END));
                        });


                        // The kill is delayed 60000 ms; an activity started within that window
                        // removes the message in onActivityStarted.
                        if (PluginsManager.getBugly() != null && PluginsManager.getBugly().needRestart()) {
                            mHandler.sendEmptyMessageDelayed(KILL_PROCESS, 60000);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

        // Destroys the React plugin once ActivityLifeManager reports no activities left.
        if (ActivityLifeManager.getInstance().getActivitySize() == 0 && PluginsManager.getReact() != null) {
            PluginsManager.getReact().destroy();
        }
    }

    /**
     * Message code for the delayed process kill; it is sent in onActivityStopped and removed in
     * onActivityStarted.
     */
    final int KILL_PROCESS = 1;

    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            // Kills every other process listed by getRunningAppProcesses, skipping this one, and
            // then ends this process with System.exit(0).
            if (msg.what == KILL_PROCESS) {
                ActivityManager activityManager = (ActivityManager) VeldeviaApplication.getContext()
                        .getSystemService(Context.ACTIVITY_SERVICE);

                List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo apinfo : list) {
                    if (apinfo.pid != Process.myPid()) {
                        Process.killProcess(apinfo.pid);
                    }

                }

                System.exit(0);
            }
            // The call to super is what runs the Runnables posted with mHandler.post; without it
            // the AppStateChange events would never be delivered.
            super.dispatchMessage(msg);
        }
    };

}
