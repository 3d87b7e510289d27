package com.easefun.polyvsdk;

/**
 * Stand-in for the Polyv SDK's video information (a closed vendor SDK, not on Maven Central): what
 * the video service reports about one vid.
 */
public class Video {
    private final String vid;
    private final String duration;
    private final long[] fileSizes;
    private final boolean audioPath;

    public Video(String vid, String duration, long[] fileSizes, boolean audioPath) {
        this.vid = vid;
        this.duration = duration;
        this.fileSizes = fileSizes;
        this.audioPath = audioPath;
    }

    public String getVid() {
        return vid;
    }

    public String getDuration() {
        return duration;
    }

    /** The file size for a bit rate (1 is the lowest); 0 when there is no file for it. */
    public long getFileSizeMatchVideoType(int bitRate) {
        return bitRate >= 1 && bitRate <= fileSizes.length ? fileSizes[bitRate - 1] : 0;
    }

    public boolean hasAudioPath() {
        return audioPath;
    }
}
