package com.veldevia.lib.music.common.service;

import com.veldevia.lib.music.common.bean.ServiceMediaBean;

/**
 * A call to play replaces the current media and callback, and the other calls act on the player it
 * started.
 */
public interface IMediaPlayerController {

    /***
     * 播放
     * @param serviceMediaBean 播放媒体
     * @param callBack 回调
     */
    void play(ServiceMediaBean serviceMediaBean, IMediaPlayerCallBack callBack);

    /***
     * 继续
     */
    void resume();

    /***
     * 暂停
     */
    void pause();

    /***
     * 停止
     */
    void stop();

    /***
     * 滚动
     * @param position 位置
     */
    void seekTo(int position);

    /***
     * 销毁
     */
    void destroy();

    /***
     * 获取播放状态
     * @return 0 停止 1播放 2 暂停
     */
    int getPlayState();

}
