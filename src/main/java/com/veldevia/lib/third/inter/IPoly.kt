/*
 * Declares the contract for a Poly video plugin: setup with a code, a private key and an IV;
 * creation of on-demand and live player Fragments plus chat and question Fragments; and a download
 * manager whose records are keyed by vid and usually scoped by userId. The download queries return
 * Serializable values or lists of them, so callers must cast to the implementation's record type
 * to read fields. isInited sits beside initPoly so callers can check setup state.
 */
package com.veldevia.lib.third.inter

import android.content.Context
import android.support.v4.app.Fragment
import java.io.Serializable

/**
 * Poly插件支持
 */
interface IPoly {

    /**
     * 初始化Poly
     */
    fun initPoly(context: Context, code: String, private_key: String, iv: String)

    fun getAllVideoFileSize(userId: String): Long

    /**
     * 同步暂停视频状态
     */
    fun syncStatus()

    /**
     * 停止所有保利威视频的播放
     */
    fun stopAllVideo()

    /**
     * 获取视频
     * @param userId 用户id
     * @param needFullScreenBtn 是否需要全屏按钮
     * @param delay 播放进度记录时间间隔
     * @param hideShare 是否隐藏分享按钮
     * @param hasPcUrl 是否需要上传链接
     */
    fun getPolyVodFragment(vid: String,title: String,progressTitle:String, userId: String, needFullScreenBtn: Boolean = true, delay:Long?, hideShare: Boolean, hasPcUrl:Boolean? = true): Fragment

    /**
     * A seven-argument call resolves here rather than to the eight-parameter form with hasPcUrl
     * defaulted, because Kotlin prefers the candidate that needs no default values.
     */
    fun getPolyVodFragment(vid: String,title: String,progressTitle:String, userId: String, needFullScreenBtn: Boolean = true, delay:Long?, hideShare: Boolean): Fragment

    /**
     * needFullScreenBtn has a default but comes before delay, which has none, so skipping it means
     * passing delay by name. Implementations inherit these defaults and cannot restate them in
     * their overrides.
     */
    fun getPolyVodFragment(vid: String,title: String,progressTitle:String, userId: String, needFullScreenBtn: Boolean = true, delay:Long?): Fragment

    /**
     * 获取聊天模块
     */
    fun getChatFragment(fragment: Fragment): Fragment?


    /**
     * 获取问答模块
     */
    fun getQuestionFragment(fragment: Fragment): Fragment?

    /**
     * 添加下载
     */
    fun startDownloadByVid(vid: String, title: String?, index: Int?, userId: String, groupId: String?, groupTitle: String?, groupCover: String?, position: Int?, vip: Boolean?)

    /**
     * 是否为下载地址
     */
    fun checkVideo(vid:String, userId: String):Boolean

    /**
     * 停止下载
     */
    fun stopDownloadByVid(vid: String, destroy: Boolean)

    /**
     * 清除下载
     */
    fun clearDownloadByVid(vid: String)


    /**
     * 删除下载
     */
    fun deleteDownload(vid: String, userId: String)

    /**
     * 清空全部下载数据
     */
    fun clearAllDownLoad(userId: String?)

    /**
     * 删除组下载内容
     */
    fun deleteGroupDownload(groupId: String, userId: String)

    /**
     * 开始下载
     */
    fun startAllDownLoad(userId: String)

    /**
     * 停止下载
     */
    fun stopAllDownLoad()

    /**
     * 获取全部下载分组
     */
    fun getAllGroup(userId: String): List<Serializable>

    /**
     * 获取分组下的视频
     */
    fun getAllVideoByGroup(groupId: String, userId: String, hasUnDownload: Boolean?): List<Serializable>

    fun isDownloadStart(): Boolean

    /**
     * The result is nullable, so callers must handle the case where nothing is returned for this
     * user.
     */
    fun getLastUnDownload(userId: String): Serializable?

    fun getAllUnDownloaded(userId: String): List<Serializable>

    /**
     * Also nullable, so callers must expect no current download for this user.
     */
    fun getDownloadingVideo(userId: String): Serializable?

    fun getDownloadVideoInfo(vid: String, userId: String): Serializable?

    fun getDownloadingCount(): List<String>

    fun isWaitingDownload(vid: String): Boolean

    fun isInited(): Boolean

    /**
     * 获取可用空间
     */
    fun getAvailSpace(): Long

    /**
     * 判断空间
     */
    fun checkAvailSpace(vid: String): Boolean

    /**
     * 添加数据库
     */
    fun addToDownloadDatabase(vid: String, title: String?, index: Int?, userId: String, groupId: String?, groupTitle: String?, groupCover: String?, vip: Boolean?)

    /**
     * 删除全部未下载
     */
    fun deleteAllUnDownload(userId: String)

    /**
     * 获取保利威视直播
     */
    fun getPolyLiveFragment(uid: String, cid: String, title:String, progressTitle: String,userId: String, nickName: String?, avatar: String?, hideShare: Boolean): Fragment

    /**
     * This is the same as the eight-parameter form without hideShare; neither has default values,
     * so the number of arguments alone picks the overload.
     */
    fun getPolyLiveFragment(uid: String, cid: String, title:String, progressTitle: String,userId: String, nickName: String?, avatar: String?): Fragment

    /**
     * Takes a Context under the name listener and returns Unit, so the result of the check cannot
     * come back through the return value.
     */
    fun checkLivingStream(cid: String, listener: Context)

}
