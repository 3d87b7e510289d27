/*
 * Receives each player lifecycle event from an IMediaPlayerController; in MediaPlayerController
 * every call passes the current bean, already updated with its new state, position or buffer
 * percent.
 */
package com.veldevia.lib.music.common.service;

import com.veldevia.lib.music.common.bean.ServiceMediaBean;

public interface IMediaPlayerCallBack {

    void onPlay(ServiceMediaBean start);

    void onStop(ServiceMediaBean start);

    void onCompletion(ServiceMediaBean start);

    void onPause(ServiceMediaBean start);

    void onResume(ServiceMediaBean start);

    void onError(ServiceMediaBean start);

    void onLoading(ServiceMediaBean start);

    void onBufferingUpdate(ServiceMediaBean start);

    void onProgressUpdate(ServiceMediaBean start);


}
