package com.shortcutbadge.lib.main;

import android.content.Context;

/**
 * Stand-in for the app's renamed copy of ShortcutBadger: the two calls the code makes, handed on to
 * the served me.leolin ShortcutBadger, which does the launcher work.
 */
public final class ShortcutBadger {
    private ShortcutBadger() {
    }

    public static boolean applyCount(Context context, int badgeCount) {
        return me.leolin.shortcutbadger.ShortcutBadger.applyCount(context, badgeCount);
    }

    public static boolean removeCount(Context context) {
        return me.leolin.shortcutbadger.ShortcutBadger.removeCount(context);
    }
}
