package com.easefun.polyvsdk.live.chat.playback.api;

import android.os.Handler;
import android.os.Looper;

import com.easefun.polyvsdk.live.chat.playback.api.listener.PolyvLive_StatusNorListener;

/**
 * Stand-in for the Polyv SDK's live-status poll (a closed vendor SDK, not on Maven Central). The live
 * service is not rebuilt, so no channel is live: after the given delay it answers "not live, not
 * slides" on the main thread, unless shutdownSchedule() came first.
 */
public class PolyvLive_Status {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void getLive_Status(String channelId, int period, long delay, final PolyvLive_StatusNorListener listener) {
        handler.postDelayed(() -> listener.success(false, false), delay);
    }

    public void shutdownSchedule() {
        handler.removeCallbacksAndMessages(null);
    }
}
