package com.veldevia.app.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.veldevia.app.application.ExitPresenter;

/**
 * Signs the user out and opens the login page in a fresh task, closing every open screen.
 */
public class ExitUtil {

    public static void exitAppToLogin(Context context) {
        ExitPresenter.doExitPost();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tengyue://login?swipeBack=false"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
