package com.veldevia.lib.third.inter;

import android.content.Context;

import com.veldevia.lib.third.common.media.IMediaBean;
import com.veldevia.lib.third.common.media.IMediaPlayUtilCallBack;

import java.util.List;

/**
 * Every call takes a Context; startPlay's mediaIndex picks the item within the current source.
 */
public interface IMusic {

    /**
     * 开始播放
     * @param context  上下文
     * @param title 顶部标题
     * @param mediaIndex  播放的位置
     */
    void startPlay(Context context, String title, int mediaIndex);

    /**
     * 上一首
     * @param context  上下文
     */
    void prevPlay(Context context);

    /**
     * 下一首
     * @param context  上下文
     */
    void nextPlay(Context context);

    /**
     * 结束
     * @param context
     */
    void stopPlay(Context context);

    /**
     * 暂停
     * @param context
     */
    void pausePlay(Context context);

    /** 继续 */
    void resumePlay(Context context);

    /**
     * 设置播放回调
     * @param context
     * @param iMediaPlayUtilCallBack 回调方法
     */
    void setUtilCallBack(Context context, IMediaPlayUtilCallBack iMediaPlayUtilCallBack);

    /**
     * 获取正在播放的bean
     * @param context
     * @return 正在播放的 IMediaBean
     */
    IMediaBean getPlaying(Context context);

    /**
     * 获取上一次播放的数据集
     * @param context
     * @return 数据集字符串
     */
    String getSource(Context context);

    /**
     * 是否存在下一首
     * @param context
     * @return
     */
    boolean hasNext(Context context);

    /**
     * 是否存在上一首
     * @param context
     * @return
     */
    boolean hasPrev(Context context);

    /**
     * position is a plain int; this interface fixes no unit for it.
     */
    void seekTo(Context context, int position);

    /**
     * setSource and getSource exchange the whole play list as one string.
     */
    void setSource(Context context, String source);


    /**
     * Two overloads find a bean's index, one in a List and one in a source string.
     */
    int getIndexForSource(IMediaBean bean, List list);

    int getIndexForSource(IMediaBean bean, String source);

}
