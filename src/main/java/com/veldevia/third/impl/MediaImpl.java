/*
 * Prepares media support: only in the main process, and only when a music plugin is registered, it
 * installs a ListenNumberUtil as the player's callback, while the MediaActivityImpl lifecycle hook
 * is added in every process.
 */
package com.veldevia.third.impl;

import android.content.Context;

import com.veldevia.base.ui.BaseActivityImpl;
import com.veldevia.lib.music.ui.ListenNumberUtil;
import com.veldevia.lib.music.ui.MediaActivityImpl;
import com.veldevia.lib.third.inter.IMedia;
import com.veldevia.lib.third.inter.PluginsManager;
import com.veldevia.lib.util.Utils;

public class MediaImpl implements IMedia {

    @Override public void init(Context context) {
        if (Utils.isMainProcess(context) && PluginsManager.getMusic() != null) {
            PluginsManager.getMusic().setUtilCallBack(context, new ListenNumberUtil());
        }
        BaseActivityImpl.getInstance().addLife(new MediaActivityImpl());
    }
}
