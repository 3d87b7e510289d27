/*
 * Maps play error codes and downloader error types to the Chinese messages shown to users.
 */
package com.veldevia.poly.vod;

import com.easefun.polyvsdk.PolyvDownloaderErrorReason;

/**
 * The user-facing text for the video SDK's play and download errors.
 */
public class PolyvErrorMessageUtils {

    public static String getPlayErrorMessage(int errorCode) {
        // The code is added in parentheses; for example, code 5 ends the message with "(5)".
        return "视频播放失败，请稍后重试(" + errorCode + ")";
    }

    public static String getDownloaderErrorMessage(PolyvDownloaderErrorReason.ErrorType type) {
        switch (type) {
            case DOWNLOAD_DIR_IS_NUL:
                return "下载目录不可用，请检查存储空间";
            case VIDEO_LOAD_FAILURE:
                return "视频信息加载失败，请稍后重试";
            default:
                // Types without their own message show the enum constant's name in parentheses.
                return "下载失败(" + type + ")";
        }
    }
}
