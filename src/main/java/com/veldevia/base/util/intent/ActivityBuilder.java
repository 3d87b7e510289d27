/*
 * Wraps one explicit Intent: the extra and flags calls fill it in place and return the builder for
 * chaining. start or startForResult then launch it from the stored context.
 */
package com.veldevia.base.util.intent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * Builds the Intent of one screen: new ActivityBuilder(context, X.class).extra(..).start().
 */
public class ActivityBuilder {

    private final Context mContext;
    private final Intent mIntent;

    public ActivityBuilder(Context context, Class<?> clazz) {
        mContext = context;
        mIntent = new Intent(context, clazz);
    }

    public ActivityBuilder flags(int flags) {
        // Replaces all flags set so far; start adds its own flag afterwards, so that one survives.
        mIntent.setFlags(flags);
        return this;
    }

    public ActivityBuilder extra(String key, Serializable value) {
        mIntent.putExtra(key, value);
        return this;
    }

    public ActivityBuilder extra(String key, String value) {
        mIntent.putExtra(key, value);
        return this;
    }

    public ActivityBuilder extra(String key, int value) {
        mIntent.putExtra(key, value);
        return this;
    }

    public ActivityBuilder extra(String key, boolean value) {
        mIntent.putExtra(key, value);
        return this;
    }

    public Intent get() {
        // Returns the same Intent, so later builder calls still change it.
        return mIntent;
    }

    public void start() {
        if (!(mContext instanceof Activity)) {
            // Starting an activity from a non-Activity context needs a new task, or startActivity
            // throws.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(mIntent);
    }

    /**
     * The context must be an Activity, which gets the result.
     */
    public void startForResult(int requestCode) {
        ((Activity) mContext).startActivityForResult(mIntent, requestCode);
    }
}
