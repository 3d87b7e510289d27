package com.veldevia.lib.third.common.media;

/**
 * Told by the player client each time the service starts playing an item.
 */
public interface IMediaPlayUtilCallBack {

    void onStart(IMediaBean playing);
}
