package com.easefun.polyvsdk;

import com.easefun.polyvsdk.download.listener.IPolyvDownloaderProgressListener;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderSpeedListener;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderStartListener;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderStopListener;

/**
 * Stand-in for the Polyv SDK's downloader of one vid at one bit rate (a closed vendor SDK, not on
 * Maven Central). It answers from what it is given: start() reports the start, then fails, since
 * without a download folder or the video service's information there is nothing to fetch;
 * stop() reports the stop.
 */
public class PolyvDownloader {
    private final String vid;
    private final int bitRate;
    private boolean downloading;
    private IPolyvDownloaderProgressListener progressListener;
    private IPolyvDownloaderStartListener startListener;
    private IPolyvDownloaderStopListener stopListener;

    public PolyvDownloader(String vid, int bitRate) {
        this.vid = vid;
        this.bitRate = bitRate;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setPolyvDownloadProressListener(IPolyvDownloaderProgressListener listener) {
        progressListener = listener;
    }

    public void setPolyvDownloadSpeedListener(IPolyvDownloaderSpeedListener listener) {
    }

    public void setPolyvDownloadStartListener(IPolyvDownloaderStartListener listener) {
        startListener = listener;
    }

    public void setPolyvDownloadStopListener(IPolyvDownloaderStopListener listener) {
        stopListener = listener;
    }

    public void start() {
        downloading = true;
        if (startListener != null) {
            startListener.onStart();
        }
        PolyvDownloaderErrorReason.ErrorType type = PolyvSDKClient.getInstance().getDownloadDir() == null
                ? PolyvDownloaderErrorReason.ErrorType.DOWNLOAD_DIR_IS_NUL
                : PolyvDownloaderErrorReason.ErrorType.VIDEO_LOAD_FAILURE;
        downloading = false;
        if (progressListener != null) {
            progressListener.onDownloadFail(new PolyvDownloaderErrorReason(type));
        }
    }

    public void stop() {
        downloading = false;
        if (stopListener != null) {
            stopListener.onStop();
        }
    }

    /** Nothing of this vid is ever written here, so there is nothing to delete. */
    public boolean deleteVideo() {
        downloading = false;
        return false;
    }
}
