/*
 * Opens the login screen by firing a VIEW intent for the app's login deep link, with
 * swipeBack=false in its query.
 */
package com.veldevia.lib.base.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class LoginUtil {
    /**
     * Nothing is caught here, so an ActivityNotFoundException from startActivity reaches the
     * caller.
     */
    public static void startLoginActivity(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("tengyue://login?swipeBack=false")));
    }
}
