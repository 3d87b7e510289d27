/*
 * Playback-start listener that reports a listen to the media API once per item. It skips repeated
 * start events for the same id in a row. Only the main process sends the report, and any exception
 * is printed instead of thrown.
 */
package com.veldevia.lib.music.ui;

import com.veldevia.base.application.BaseApplication;
import com.veldevia.base.rx.SubscriberCallBack;
import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.base.util.rx.RxAndroidUtil;
import com.veldevia.lib.music.api.MediaApiService;
import com.veldevia.lib.third.common.media.IMediaBean;
import com.veldevia.lib.third.common.media.IMediaPlayUtilCallBack;
import com.veldevia.lib.util.Utils;

/**
 * 收听
 */
public class ListenNumberUtil implements IMediaPlayUtilCallBack {
    private String lastMediaId;

    @Override
    public void onStart(IMediaBean playing) {
        try {

            // Only consecutive starts are merged: replaying one item after a pause is not reported
            // again, but the sequence A, B, A reports A twice.
            if (playing.getId().equals(lastMediaId)) {
                return;
            }
            // The id is recorded before the process check, so other processes track it without
            // ever reporting it.
            lastMediaId = playing.getId();
            //只在主进程中上报收听
            if (Utils.isMainProcess(BaseApplication.getContext())) {
                // The subscriber overrides nothing, so nothing here reacts to the request's result
                // or error.
                RetrofitUtils.getApiService(MediaApiService.class)
                        .listenMedia(lastMediaId)
                        .compose(RxAndroidUtil.applySchedulers())
                        .subscribe(new SubscriberCallBack<Object>() {
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
