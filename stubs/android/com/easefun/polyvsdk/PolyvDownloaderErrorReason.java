package com.easefun.polyvsdk;

/**
 * Stand-in for the Polyv SDK's download failure (a closed vendor SDK, not on Maven Central): why a
 * download failed.
 */
public class PolyvDownloaderErrorReason {
    public enum ErrorType {
        /** No download folder is set. */
        DOWNLOAD_DIR_IS_NUL,
        /** The video's information can't be loaded. */
        VIDEO_LOAD_FAILURE,
        /** The video's file can't be fetched or written whole. */
        DOWNLOAD_FAILURE
    }

    private final ErrorType type;

    public PolyvDownloaderErrorReason(ErrorType type) {
        this.type = type;
    }

    public ErrorType getType() {
        return type;
    }
}
