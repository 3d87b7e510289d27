/*
 * Requests the live article page hands to its presenter: subscribing to a show and tracking a
 * watch.
 */
package com.veldevia.app.ui.article;

import com.github.lzyzsd.jsbridge.CallBackFunction;

public interface IArticleLiveDetailPresenter {
    void subscribeLiveShow(String liveId,CallBackFunction function);

    void trackLiveWatchEvent(String liveShowId);
}
