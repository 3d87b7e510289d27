package com.youzan.androidsdk.event;

import android.content.Context;

/**
 * Stand-in for the YouZan shop SDK's page-state event (not on Maven Central): called when a shop
 * page has loaded.
 */
public abstract class AbsStateEvent {
    public abstract void call(Context context);
}
