package com.veldevia.app.application;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.veldevia.app.shared.VeldeviaCommonShared;
import com.veldevia.app.ui.dialog.ExitAccountDialogActivity;
import com.veldevia.lib.util.Utils;

/**
 * Watches the account state as the app's screens come and go: when the app comes to the
 * foreground, a sign-out that failed earlier is sent again; and a forced exit pushed while the app
 * was in the background (EXIT_ACCOUNT) shows its dialog on the next screen that resumes.
 */
public class VeldeviaAccountLifeManager implements Application.ActivityLifecycleCallbacks {

    private int activityCount = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (Utils.isMainProcess(activity)) {
            if (activityCount == 0) {
                ExitPresenter.verifyExitState();
            }
            activityCount++;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (!(activity instanceof ExitAccountDialogActivity) && VeldeviaCommonShared.getInstance().needExitAccount()) {
            VeldeviaCommonShared.getInstance().disableNeedExitAccount();
            activity.startActivity(new Intent(activity, ExitAccountDialogActivity.class));
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (Utils.isMainProcess(activity)) {
            activityCount--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
