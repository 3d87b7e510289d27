package com.meituan.android.walle;

import android.content.Context;

/**
 * Stand-in for Walle's channel reader (not served by any registry): the channel is written into an
 * APK's signing block by Walle's packaging step, which this build doesn't run, so there is none to read.
 */
public final class WalleChannelReader {

    private WalleChannelReader() {
    }

    /** The channel written into the APK, or null when it carries none, as here. */
    public static String getChannel(Context context) {
        return null;
    }
}
