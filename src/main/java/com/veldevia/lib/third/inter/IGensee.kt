/*
 * Declares how callers open Gensee webcast, training and on-demand playback screens; each call
 * takes a Context and a request code, and the first two also take a number, a nickname and join
 * credentials.
 */
package com.veldevia.lib.third.inter

import android.content.Context

/**
 * Gensee点播入口
 */
interface IGensee {

    fun startWebcastPlayerActivity(context: Context,requestCode:Int,number: String, nickname: String, loginname: String, password: String)

    fun startTrainingPlayerActivity(context: Context, requestCode:Int, number: String, nickname: String, joinpwd: String, share: String, liveId: String)

    /**
     * 打开点播界面
     */
    fun startVodActivity(context: Context,requestCode: Int)

}
