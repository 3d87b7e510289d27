package com.easefun.polyvsdk;

import com.easefun.polyvsdk.download.listener.IPolyvDownloaderProgressListener;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderSpeedListener;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderStartListener;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderStopListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

/**
 * Stand-in for the Polyv SDK's downloader of one vid at one bit rate (a closed vendor SDK, not on
 * Maven Central). start() reports the start, then on a thread of its own loads the vid's
 * information and fetches its file from the video service (see PolyvSDKUtil) into the SDK's
 * download folder as "vid_bitRate", reporting the bytes so far and the success, or the failure
 * with its reason (no download folder, the vid's information can't be loaded, the file can't be
 * fetched or written). stop() ends the fetch and reports the stop; no speed is reported.
 */
public class PolyvDownloader {
    private final String vid;
    private final int bitRate;
    private volatile boolean downloading;
    /** The thread fetching for the current start; a stop or a later start ends the earlier one. */
    private Thread worker;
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
        Thread fetch = new Thread(this::fetch, "polyv-download-" + vid);
        synchronized (this) {
            worker = fetch;
        }
        fetch.start();
    }

    private void fetch() {
        File dir = PolyvSDKClient.getInstance().getDownloadDir();
        if (dir == null) {
            fail(PolyvDownloaderErrorReason.ErrorType.DOWNLOAD_DIR_IS_NUL);
            return;
        }
        Video video = PolyvSDKUtil.loadVideoJSON2Video(vid);
        if (video == null) {
            fail(PolyvDownloaderErrorReason.ErrorType.VIDEO_LOAD_FAILURE);
            return;
        }
        long total = video.getFileSizeMatchVideoType(bitRate);
        long current = 0;
        try {
            HttpURLConnection c = PolyvSDKUtil.open("polyv/file?vid=" + URLEncoder.encode(vid, "UTF-8") + "&bitrate=" + bitRate);
            dir.mkdirs();
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(file(dir))) {
                byte[] buf = new byte[16384];
                for (int n; (n = in.read(buf)) > 0; ) {
                    synchronized (this) {
                        if (worker != Thread.currentThread()) {
                            return;
                        }
                        out.write(buf, 0, n);
                    }
                    current += n;
                    if (progressListener != null) {
                        progressListener.onDownload(current, total);
                    }
                }
            }
        } catch (IOException e) {
            // below: fewer bytes than the file has
        }
        if (total <= 0 || current != total) {
            fail(PolyvDownloaderErrorReason.ErrorType.DOWNLOAD_FAILURE);
        } else if (ended()) {
            if (progressListener != null) {
                progressListener.onDownloadSuccess();
            }
        }
    }

    private void fail(PolyvDownloaderErrorReason.ErrorType type) {
        if (ended() && progressListener != null) {
            progressListener.onDownloadFail(new PolyvDownloaderErrorReason(type));
        }
    }

    /** Ends this thread's fetch; false when a stop or a later start has already ended it. */
    private synchronized boolean ended() {
        if (worker != Thread.currentThread()) {
            return false;
        }
        worker = null;
        downloading = false;
        return true;
    }

    private File file(File dir) {
        return new File(dir, vid + "_" + bitRate);
    }

    public void stop() {
        synchronized (this) {
            worker = null;
        }
        downloading = false;
        if (stopListener != null) {
            stopListener.onStop();
        }
    }

    /** Ends the fetch (without a report) and deletes the vid's file: whether there was one. */
    public boolean deleteVideo() {
        synchronized (this) {
            worker = null;
        }
        downloading = false;
        File dir = PolyvSDKClient.getInstance().getDownloadDir();
        return dir != null && file(dir).delete();
    }
}
