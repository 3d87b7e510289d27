/*
 * Collect presenter contract, extended with loading a media item by id and a score call made after
 * sharing.
 */
package com.veldevia.lib.music.ui;

import com.veldevia.lib.base.interfaces.collect.IBaseCollectPresenter;

public interface IMediaListPresenter extends IBaseCollectPresenter {
    void getMediaById(String id);

    void addScoreAfterShare(String id, String scoreId, String type);

}
