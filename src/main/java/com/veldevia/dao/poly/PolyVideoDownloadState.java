/*
 * Integer codes for a video's download state, compared against the video table's State column.
 */
package com.veldevia.dao.poly;

public enum PolyVideoDownloadState {
    DOWNLOADING(0),//下载中
    FAIL(-1),//下载失败
    SUCCESS(1),//下载成功
    WAITING(2),//等待下载
    STOP(-2),//停止下载
    ;
    int state = 0;

    PolyVideoDownloadState(int state) {
        this.state = state;
    }
    public int get(){
        return state;
    }

}
