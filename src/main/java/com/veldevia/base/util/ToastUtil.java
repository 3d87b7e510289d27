/*
 * A lazily created singleton that shows toasts through one reused Toast, so repeated calls update
 * the text and duration of the current toast instead of stacking new ones. Every show is posted to
 * a Handler on the main looper, so callers may use any thread, and mToast is read and written only
 * on the main thread.
 */
package com.veldevia.base.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.veldevia.base.application.BaseApplication;

/**
 * ToastUtil，保证多次调用不多次显示的util
 * <p>
 */

public class ToastUtil {

    private Toast mToast = null;
    protected Handler handler = new Handler(Looper.getMainLooper());

    /**
     * volatile makes the double-checked lazy initialisation in getInstance publish a fully
     * constructed instance to other threads.
     */
    private static volatile ToastUtil sToastUtil;

    public static ToastUtil getInstance() {
        if (sToastUtil == null) {
            synchronized (ToastUtil.class) {
                if (sToastUtil == null) {
                    sToastUtil = new ToastUtil();
                }
            }
        }
        return sToastUtil;
    }

    /**
     * 显示提示信息，Toast.LENGTH_SHORT
     *
     * @param tips 文本提示信息
     */
    public void showToast(final String tips) {
        showToast(tips, Toast.LENGTH_SHORT);
    }

    /**
     * 显示提示信息，Toast.LENGTH_SHORT
     *
     * @param tips 资源提示信息
     */
    public void showToast(final int tips) {
        showToast(tips, Toast.LENGTH_SHORT);
    }

    /**
     * 显示提示信息
     *
     * @param tips 文本提示信息
     * @param t    显示时间
     */
    public void showToast(final String tips, final int t) {
        // Null or empty text is dropped before anything is posted; the resource-ID overloads have
        // no such check.
        if (TextUtils.isEmpty(tips))
            return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mToast == null) {
                    mToast = Toast.makeText(BaseApplication.getContext(), tips, t);
                    mToast.show();
                } else {
                    // An existing Toast gets new text and duration and is shown again, replacing
                    // what it displayed.
                    mToast.setText(tips);
                    mToast.setDuration(t);
                    mToast.show();
                }
            }
        });

    }

    /**
     * 显示提示信息
     *
     * @param tips 资源提示信息
     * @param t    显示时间
     */
    public void showToast(final int tips, final int t) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mToast == null) {
                    // Toast.makeText and setText resolve the resource ID against the application
                    // context, so an unknown ID throws on the main thread.
                    mToast = Toast.makeText(BaseApplication.getContext(), tips, t);
                    mToast.show();
                } else {
                    mToast.setText(tips);
                    mToast.setDuration(t);
                    mToast.show();
                }
            }
        });

    }

}
