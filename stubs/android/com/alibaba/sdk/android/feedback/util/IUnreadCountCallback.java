package com.alibaba.sdk.android.feedback.util;

/**
 * Stand-in for the Baichuan feedback SDK's unread-count callback (not on Maven Central).
 */
public interface IUnreadCountCallback {
    void onSuccess(int count);

    void onError(int code, String msg);
}
