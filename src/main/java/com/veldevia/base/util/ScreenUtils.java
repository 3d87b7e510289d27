/*
 * Static helpers for the activity's orientation and the system bars' visibility. They also read
 * the heights of the status and navigation bars from the platform's own dimension resources.
 */
package com.veldevia.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewConfiguration;

public class ScreenUtils {

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void setLandscape(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public static void setPortrait(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static void hideSystemUI(Activity activity) {
        // The LAYOUT flags keep content laid out behind the bars, so it doesn't jump when they
        // hide. With IMMERSIVE, a swipe brings the bars back and they stay until this is called
        // again, which a listener from setOnSystemUiVisibilityChange can do.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    public static void showSystemUI(Activity activity) {
        // Clears every flag set by hideSystemUI, since the visible flag is zero.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    public static void setOnSystemUiVisibilityChange(Activity activity, View.OnSystemUiVisibilityChangeListener listener) {
        activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(listener);
    }

    public static int getStatusBarHeight(Context context) {
        return dimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return dimen(context, "navigation_bar_height");
    }

    /**
     * A device without hardware menu key shows the navigation bar on screen.
     */
    public static boolean hasNavigationBar(Context context) {
        // Both checks must hold: a device with a menu key, or with no navigation bar dimension,
        // counts as having no bar.
        return !ViewConfiguration.get(context).hasPermanentMenuKey() && getNavigationBarHeight(context) > 0;
    }

    private static int dimen(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        // getIdentifier gives 0 for an unknown name, so a missing dimension reads as 0 pixels.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
