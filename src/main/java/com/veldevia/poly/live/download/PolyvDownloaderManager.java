/*
 * Wraps each SDK downloader in a subclass whose start() either begins the download or parks it in
 * the waiting list. All state is kept in static collections guarded by the class lock: the key
 * map, the running list and the waiting list. In this class, a slot is freed only by stop() or by
 * the wrapped listener's success or failure callbacks. finished() then moves waiting downloaders
 * to running, front first, until the count is reached.
 */
package com.veldevia.poly.live.download;

import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderProgressListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps one downloader per vid and bit rate, and lets at most the queue count of them download at
 * once: a start beyond that waits in line (at the given position, or last) until a running
 * download succeeds, fails or stops.
 */
public class PolyvDownloaderManager {

    /**
     * This maps a vid and bit rate key to its one downloader, so repeated lookups return the same
     * object and the same place in the queue.
     */
    private static final Map<String, QueuedDownloader> downloaders = new HashMap<>();
    private static final List<QueuedDownloader> running = new ArrayList<>();
    private static final List<QueuedDownloader> waiting = new ArrayList<>();
    /**
     * The default of 1 lets only one download run at a time.
     */
    private static int queueCount = 1;

    private static String key(String vid, int bitRate) {
        // For example, vid "abc" at bit rate 2 gives the key "abc_2".
        return vid + "_" + bitRate;
    }

    public static synchronized PolyvDownloader getPolyvDownloader(String vid, int bitRate, int position) {
        QueuedDownloader downloader = downloaders.get(key(vid, bitRate));
        if (downloader == null) {
            downloader = new QueuedDownloader(vid, bitRate);
            downloaders.put(key(vid, bitRate), downloader);
        }
        // Each lookup overwrites the position. Only the value set before start() matters, and only
        // when start() has to queue.
        downloader.position = position;
        return downloader;
    }

    /**
     * Stops the vid's download and forgets its downloader, which is returned so its file can be
     * deleted.
     */
    public static synchronized PolyvDownloader clearPolyvDownload(String vid, int bitRate) {
        QueuedDownloader downloader = downloaders.remove(key(vid, bitRate));
        if (downloader == null) {
            // When nothing is registered, a fresh downloader for the same vid and bit rate is
            // returned without adding it to the map.
            return new QueuedDownloader(vid, bitRate);
        }
        // stop() also calls finished(), so a running download's slot passes to the next waiting
        // one.
        downloader.stop();
        return downloader;
    }

    public static synchronized void clearPolyvDownloadMap(String vid, int bitRate) {
        // This only forgets the key. A running downloader keeps its slot until it stops or ends.
        downloaders.remove(key(vid, bitRate));
    }

    public static synchronized String getDownloadingVid() {
        // With more than one slot, this gives only the earliest running downloader's vid.
        return running.isEmpty() ? null : running.get(0).vid;
    }

    /** The vids downloading or waiting, in that order. */
    public static synchronized List<String> getDownloadingCount() {
        List<String> vids = new ArrayList<>();
        for (QueuedDownloader downloader : running) {
            vids.add(downloader.vid);
        }
        for (QueuedDownloader downloader : waiting) {
            vids.add(downloader.vid);
        }
        return vids;
    }

    public static synchronized boolean isWaitingDownload(String vid, int bitRate) {
        // An unknown key gives null from the map. The list holds no null, so the answer is then
        // false.
        return waiting.contains(downloaders.get(key(vid, bitRate)));
    }

    public static synchronized void setDownloadQueueCount(int count) {
        // The new count is checked at the next start() or finish. This call starts no waiting
        // download by itself.
        queueCount = count;
    }

    public static synchronized void stopAll() {
        // The waiting list is emptied before anything is stopped. Each running stop() then calls
        // finished() with nothing left to promote.
        List<QueuedDownloader> all = new ArrayList<>(waiting);
        waiting.clear();
        all.addAll(running);
        for (QueuedDownloader downloader : all) {
            downloader.stop();
        }
    }

    private static synchronized void finished(QueuedDownloader downloader) {
        // Removing from the waiting list covers a downloader stopped while it was still queued.
        waiting.remove(downloader);
        // Only a downloader that held a slot lets others in. For example, with a count of 1, A
        // running and B and C waiting, A's success runs B and leaves C waiting.
        if (running.remove(downloader)) {
            while (running.size() < queueCount && !waiting.isEmpty()) {
                QueuedDownloader next = waiting.remove(0);
                running.add(next);
                next.run();
            }
        }
    }

    private static class QueuedDownloader extends PolyvDownloader {
        final String vid;
        int position = -1;

        QueuedDownloader(String vid, int bitRate) {
            super(vid, bitRate);
            this.vid = vid;
        }

        @Override
        public void start() {
            // Locking on the class object is the same lock the static synchronized methods hold.
            synchronized (PolyvDownloaderManager.class) {
                // A second start() on a downloader already running or queued does nothing.
                if (running.contains(this) || waiting.contains(this)) {
                    return;
                }
                if (running.size() >= queueCount) {
                    // With two waiting, position 0 puts this one at the front, while position 5 or
                    // -1 puts it at the end.
                    waiting.add(position >= 0 && position < waiting.size() ? position : waiting.size(), this);
                    return;
                }
                running.add(this);
            }
            // The real start happens outside the lock.
            run();
        }

        void run() {
            // This starts the download directly, skipping the queue checks. finished() uses it for
            // downloaders it has already moved to running.
            super.start();
        }

        @Override
        public void stop() {
            super.stop();
            // The slot is released after the SDK has been told to stop.
            finished(this);
        }

        @Override
        public void setPolyvDownloadProressListener(final IPolyvDownloaderProgressListener listener) {
            // The caller's listener is wrapped so that success and failure also free this
            // downloader's queue slot.
            super.setPolyvDownloadProressListener(new IPolyvDownloaderProgressListener() {
                @Override
                public void onDownload(long current, long total) {
                    listener.onDownload(current, total);
                }

                @Override
                public void onDownloadSuccess() {
                    listener.onDownloadSuccess();
                    // The caller hears the result before finished() may start the next download.
                    finished(QueuedDownloader.this);
                }

                @Override
                public void onDownloadFail(PolyvDownloaderErrorReason errorReason) {
                    listener.onDownloadFail(errorReason);
                    finished(QueuedDownloader.this);
                }
            });
        }
    }
}
