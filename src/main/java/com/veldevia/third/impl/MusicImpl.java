/*
 * Implements IMusic by handing each playback call to the MediaPlayUtil obtained from the given
 * context, so state such as the source, current item and list position lives there, not here. Its
 * only logic of its own is locating an item in a playlist by id, either in a list or in a JSON
 * array first parsed into ServiceMediaBean objects.
 */
package com.veldevia.third.impl;

import android.content.Context;

import com.veldevia.lib.music.common.bean.ServiceMediaBean;
import com.veldevia.lib.music.common.service.MediaPlayUtil;
import com.veldevia.lib.third.common.media.IMediaBean;
import com.veldevia.lib.third.common.media.IMediaPlayUtilCallBack;
import com.veldevia.lib.third.inter.IMusic;
import com.veldevia.lib.util.GsonUtil;

import java.util.List;

public class MusicImpl implements IMusic {

    @Override
    public void setUtilCallBack(Context context, IMediaPlayUtilCallBack callBack) {
        MediaPlayUtil.getInstance(context).setUtilCallBack(callBack);
    }

    @Override
    public void startPlay(Context context, String musicUrl, int position) {
        MediaPlayUtil.getInstance(context).startPlay(musicUrl, position);
    }

    @Override
    public void setSource(Context context, String musicUrl) {
        MediaPlayUtil.getInstance(context).setSource(musicUrl);
    }

    @Override
    public void stopPlay(Context context) {
        MediaPlayUtil.getInstance(context).stopPlay();
    }

    @Override
    public void pausePlay(Context context) {
        MediaPlayUtil.getInstance(context).pausePlay();
    }

    @Override
    public void resumePlay(Context context) {
        MediaPlayUtil.getInstance(context).resumePlay();
    }

    @Override
    public void seekTo(Context context, int position) {
        MediaPlayUtil.getInstance(context).seekTo(position);
    }

    @Override
    public void nextPlay(Context context) {
        MediaPlayUtil.getInstance(context).nextPlay();
    }

    @Override
    public void prevPlay(Context context) {
        MediaPlayUtil.getInstance(context).prevPlay();
    }

    @Override
    public int getIndexForSource(IMediaBean bean, String data) {
        // The JSON must describe an array of media beans; the parsed list then goes through the
        // linear search below.
        List<ServiceMediaBean> beans = GsonUtil.jsonToList(data, ServiceMediaBean.class);
        return getIndexForSource(bean, beans);
    }

    /**
     * Returns the first index whose id equals the bean's id, or -1 when none does or the list is
     * empty; with ids "a", "b", "c" and bean id "b" the result is 1. bean.getId() must be non-null
     * and every element must be an IMediaBean, or the call throws.
     */
    @Override public int getIndexForSource(IMediaBean bean, List list) {
        for (int i = 0; i < list.size(); i++) {
            IMediaBean item = (IMediaBean) list.get(i);
            if (bean.getId().equals(item.getId())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public IMediaBean getPlaying(Context context) {
        return MediaPlayUtil.getInstance(context).getPlaying();
    }

    @Override
    public String getSource(Context context) {
        return MediaPlayUtil.getInstance(context).getSource();
    }

    @Override
    public boolean hasNext(Context context) {
        return MediaPlayUtil.getInstance(context).hasNext();
    }

    @Override
    public boolean hasPrev(Context context) {
        return MediaPlayUtil.getInstance(context).hasPrev();
    }
}
