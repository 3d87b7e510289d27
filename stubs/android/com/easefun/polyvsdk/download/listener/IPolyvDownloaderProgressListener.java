package com.easefun.polyvsdk.download.listener;

import com.easefun.polyvsdk.PolyvDownloaderErrorReason;

/**
 * Stand-in for the Polyv SDK's IPolyvDownloaderProgressListener (a closed vendor SDK, not on Maven Central): a download's progress, end and failure.
 */
public interface IPolyvDownloaderProgressListener {
    void onDownload(long current, long total);
    void onDownloadSuccess();
    void onDownloadFail(PolyvDownloaderErrorReason errorReason);
}
