/*
 * Collect view contract that also receives a MediaBean to start playback from.
 */
package com.veldevia.lib.music.ui;

import com.veldevia.lib.base.bean.MediaBean;
import com.veldevia.lib.base.interfaces.collect.IBaseCollectView;

public interface IMediaListView extends IBaseCollectView {
    void startPlayByRequestBean(MediaBean mediaBean);

}
