/*
 * Sets or clears the launcher icon badge count through ShortcutBadger, catching exceptions so that
 * a failure there does not reach the caller.
 */
package com.veldevia.third.impl;

import android.content.Context;

import com.veldevia.lib.third.inter.IShortcutBadge;

import me.leolin.shortcutbadger.ShortcutBadger;

public class ShortcutBadgeImpl implements IShortcutBadge {

    @Override
    public void applyCount(Context context, int badgeCount) {
        try {
            ShortcutBadger.applyCount(context, badgeCount);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void removeCount(Context context) {
        try {
            // Failures here are dropped silently, while applyCount prints its stack trace.
            ShortcutBadger.removeCount(context);
        }catch (Exception ignored){
        }
    }
}
