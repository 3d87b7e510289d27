package com.easefun.polyvsdk.live.video.listener;

import com.easefun.polyvsdk.live.video.PolyvLivePlayErrorReason;

/**
 * Stand-in for the Polyv SDK's IPolyvLiveOnVideoPlayErrorListener (a closed vendor SDK, not on Maven Central): the live stream can't be played.
 */
public interface IPolyvLiveOnVideoPlayErrorListener {
    void onVideoPlayError(PolyvLivePlayErrorReason errorReason);
}
