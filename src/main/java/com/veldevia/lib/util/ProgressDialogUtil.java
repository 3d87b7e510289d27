/*
 * Builds ProgressDialogs with a message, taken either as text or as a string resource.
 */
package com.veldevia.lib.util;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogUtil {

    /**
     * A spinner dialog with the message, not shown yet.
     */
    public static ProgressDialog progress(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        // A touch outside the dialog doesn't close it, but the back key still cancels it by
        // default.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static ProgressDialog progress(Context context, int message) {
        // The resource id is turned into text first, then the text overload is used.
        return progress(context, context.getString(message));
    }
}
