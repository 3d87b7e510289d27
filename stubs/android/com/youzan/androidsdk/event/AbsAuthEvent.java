package com.youzan.androidsdk.event;

import android.content.Context;

/**
 * Stand-in for the YouZan shop SDK's login-request event (not on Maven Central): called when a shop
 * page asks for the user's login.
 */
public abstract class AbsAuthEvent {
    public String subscribe() {
        return "auth";
    }

    public abstract void call(Context context, boolean isLogin);
}
