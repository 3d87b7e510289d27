/*
 * Asks before starting playback when not on Wi-Fi, and subscribes the given Flowable once playback
 * may go ahead. Both methods share the static shouldDialog flag. Only the media check reads it,
 * but pressing either button in either dialog sets it to false. After one answer, the media check
 * stops asking for the rest of the process.
 */
package com.veldevia.lib.base.utils;

import android.content.Context;

import com.veldevia.lib.util.NetworkUtil;

import io.reactivex.Flowable;

public class NetWorkDialogUtil {

    /**
     * Shared across the whole process and never set back to true in this class.
     */
    public static boolean shouldDialog = true;


    /**
     * On Wi-Fi, or after the prompt has been answered, playAction is subscribed at once. Otherwise only
     * "continue" subscribes it. A null playAction is allowed.
     */
    public static void checkMediaNetWork(Context context, Flowable playAction) {
        // Each subscription, here and in the callbacks, is a bare subscribe(), so this code
        // handles no emitted values; errors go to RxJava's global RxJavaPlugins error handler.
        if (!NetworkUtil.isWifiAvailable(context) && shouldDialog) {
            DialogUtil.show(context,
                    "提示",
                    "当前非WI-FI网络，继续播放会产生流量消耗",
                    "继续播放",
                    "取消",
                    null,
                    (dialog, which) -> {
                        shouldDialog = false;
                        if(playAction!=null){
                            playAction.subscribe();
                        }
                    },
                    (dialog, which) -> {
                        // Cancelling also clears the flag, so refusing suppresses later media
                        // prompts just as agreeing does.
                        shouldDialog = false;
                    });
        } else {
            if(playAction!=null){
                playAction.subscribe();
            }
        }
    }

    /**
     * Unlike checkMediaNetWork, this never reads shouldDialog, so the video prompt appears on
     * every call made without Wi-Fi. Answering it still sets shouldDialog to false, which silences
     * the media prompt.
     */
    public static void checkVideoNetWork(Context context, Flowable playAction) {
        if (!com.veldevia.lib.util.NetworkUtil.isWifiAvailable(context) ) {
            DialogUtil.show(context,
                    "提示",
                    "当前非WIFI环境，继续播放会被运营商收取流量费用",
                    "继续播放",
                    "暂停播放",
                    null,
                    (dialog, which) -> {
                        shouldDialog = false;
                        if(playAction!=null){
                            playAction.subscribe();
                        }
                    },
                    (dialog, which) -> {
                        shouldDialog = false;
                    });
        } else {
            if(playAction!=null){
                playAction.subscribe();
            }
        }
    }
}
