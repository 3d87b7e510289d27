package com.easefun.polyvsdk.download.listener;

/**
 * Stand-in for the Polyv SDK's IPolyvDownloaderStopListener (a closed vendor SDK, not on Maven Central): a download has stopped.
 */
public interface IPolyvDownloaderStopListener {
    void onStop();
}
