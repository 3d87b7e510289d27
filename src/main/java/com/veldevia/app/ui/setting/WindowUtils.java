/*
 * Keeps at most one floating view at a time. showPopupWindow removes any earlier one, then adds a
 * red "测试" TextView to the activity's window manager at the right edge, centred vertically. A tap
 * on it calls UserUtil.startTestActivity. The view and the manager it was added to sit in static
 * fields so hidePopupWindow can remove it later.
 */
package com.veldevia.app.ui.setting;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.veldevia.user.util.UserUtil;

/**
 * Test model only: a small "测试" button floats over the started activity and opens the test
 * settings page.
 */
public class WindowUtils {

    /**
     * Set together only after a successful addView and cleared together. Removal must go through
     * the same manager that added the view.
     */
    private static View mView;
    private static WindowManager mWindowManager;

    public static void showPopupWindow(Activity activity) {
        // Removes any previous view first so repeated calls do not stack buttons.
        hidePopupWindow();
        TextView view = new TextView(activity);
        view.setText("测试");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.RED);
        view.setPadding(20, 10, 20, 10);
        view.setOnClickListener(v -> UserUtil.startTestActivity(v.getContext()));
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        try {
            activity.getWindowManager().addView(view, params);
            mView = view;
            mWindowManager = activity.getWindowManager();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hidePopupWindow() {
        if (mView != null) {
            try {
                mWindowManager.removeViewImmediate(mView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even when the removal threw, so the next show starts fresh.
            mView = null;
            mWindowManager = null;
        }
    }
}
