package com.easefun.polyvsdk.download.listener;

/**
 * Stand-in for the Polyv SDK's IPolyvDownloaderSpeedListener (a closed vendor SDK, not on Maven Central): a download's speed in bytes per second.
 */
public interface IPolyvDownloaderSpeedListener {
    void onSpeed(int speed);
}
