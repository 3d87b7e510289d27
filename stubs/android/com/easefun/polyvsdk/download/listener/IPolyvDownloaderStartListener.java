package com.easefun.polyvsdk.download.listener;

/**
 * Stand-in for the Polyv SDK's IPolyvDownloaderStartListener (a closed vendor SDK, not on Maven Central): a download has started.
 */
public interface IPolyvDownloaderStartListener {
    void onStart();
}
