/*
 * Connects the app's IPoly contract to a video SDK: one-time setup, player, chat and question
 * fragments, and download operations. initPoly configures the SDK client once per instance and
 * sets a per-user cache folder and a one-slot download queue. Every fragment getter builds a
 * fragment from string-keyed extras. Most download calls go straight to the DownloadManager
 * singleton. checkLivingStream reuses one status poller, and syncStatus uploads stored play
 * statuses and updates each row only after a success reply.
 */
package com.veldevia.third.impl

import android.content.Context
import android.support.v4.app.Fragment

import com.easefun.polyvsdk.PolyvDevMountInfo
import com.easefun.polyvsdk.PolyvSDKClient
import com.easefun.polyvsdk.live.chat.playback.api.PolyvLive_Status
import com.easefun.polyvsdk.live.chat.playback.api.listener.PolyvLive_StatusNorListener
import com.veldevia.base.rx.SubscriberCallBack
import com.veldevia.base.util.http.CallBackResult
import com.veldevia.base.util.http.RetrofitUtils
import com.veldevia.base.util.intent.FragmentBuilder
import com.veldevia.base.util.rx.RxAndroidUtil
import com.veldevia.dao.poly.PlayStatusDaoHelper
import com.veldevia.dao.poly.PolyVideoDaoHelper
import com.veldevia.dao.poly.PolyVideoDownloadState
import com.veldevia.dao.poly.PolyVideoGroupTable
import com.veldevia.dao.poly.PolyVideoTable
import com.veldevia.lib.base.interfaces.poly.IPolyStreamListener
import com.veldevia.lib.third.inter.IPoly
import com.veldevia.lib.util.FileUtil
import com.veldevia.lib.util.LogUtil
import com.veldevia.poly.api.PlayApiService
import com.veldevia.poly.live.download.DownloadManager
import com.veldevia.poly.live.download.PolyvDownloaderManager
import com.veldevia.poly.live.fragment.PolyVideoViewFragment
import com.veldevia.poly.live.fragment.PolyvChatFragment
import com.veldevia.poly.live.fragment.PolyvQuestionFragment
import com.veldevia.poly.live.fragment.VideoType
import com.veldevia.poly.live.fragment.controller.VideoControllerManager
import com.veldevia.user.dao.UserDaoHelper

import java.io.File
import java.io.Serializable

/**
 * All state lives in the instance (the inited flag and the live poller), so callers sharing one
 * PolyImpl share both.
 */
class PolyImpl : IPoly {

    /**
     * Created on first use by checkLivingStream and kept afterwards, so a new poll for any cid
     * first stops the previous schedule on this same object.
     */
    var mLiveStatusUtil: PolyvLive_Status? = null;
    /**
     * Becomes true only when the setup block in initPoly reaches setInited(true); an exception
     * before that leaves it false, so the next initPoly call runs the whole setup again.
     */
    private var inited = false

    override fun isInited(): Boolean {
        return inited
    }

    private fun setInited(inited: Boolean) {
        this.inited = inited
    }

    companion object {
        val appId = "YOUR_APP_ID"
        val appSecret = "YOUR_APP_SECRET"
    }

    /**
     * The logged-in user is read before the inited check, so the VIP cleanup at the end runs on
     * every call, while SDK configuration runs only once. Any exception is printed and swallowed,
     * so callers get no failure signal.
     */
    override fun initPoly(context: Context, s1: String, s2: String, s3: String) {
        try {
            val instance = UserDaoHelper.getInstance()
            val user = instance.getLoginUser()

            if (!isInited()) {
                PolyvSDKClient.getInstance().setConfig(s1, s2, s3, context.applicationContext)
                PolyvSDKClient.getInstance().initSetting(context.applicationContext)
                PolyvSDKClient.getInstance().initCrashReport(context.applicationContext)

                // The callback builds the cache path from the user read at the start of this call.
                // If no storage is reported it returns early and setDownloadDir is never called
                // for this setup.
                PolyvDevMountInfo.getInstance().init(context.applicationContext) {
                    try {
                        val instance = PolyvDevMountInfo.getInstance()
                        if (!instance.isSDCardAvaiable()) {
                            LogUtil.d("没有可用的存储设备,后续不能使用视频缓存功能");
                            return@init
                        }
                        // For example a disk dir of /data/x and user id 42 give
                        // /data/x/videocache/42, so each user's cached videos sit in their own
                        // folder.
                        val savePath = FileUtil.getDiskFileDir(context.applicationContext) +
                                File.separator + "videocache" + File.separator + user.getUser_id()
                        val downloadDir = File(savePath)
                        if (!downloadDir.exists()) {
                            downloadDir.mkdirs()
                        }
                        PolyvSDKClient.getInstance().setDownloadDir(downloadDir)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }

                // With a queue count of one, further download requests wait until the current one
                // finishes.
                PolyvDownloaderManager.setDownloadQueueCount(1)   //同时下载1个视频


                // Runs right after the mount-info init call returns, whether or not its callback
                // has already set the download directory.
                setInited(true)
            }

            // Non-VIP users have their VIP videos removed every time initPoly is called, including
            // after a later downgrade.
            if (!user.isVip()) {
                DownloadManager.getInstance().deleteAllVipVideo(user.user_id)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shortest overload: share stays visible (isHideShare false) and hasPcUrl defaults to true
     * through the next overload.
     */
    override fun getPolyVodFragment(vid: String, title: String, progressTitle: String, userId: String, needFullScreen: Boolean, delay: Long?): PolyVideoViewFragment {
        return getPolyVodFragment(vid, title, progressTitle, userId, needFullScreen, delay, false)
    }

    override fun getPolyVodFragment(vid: String, title: String, progressTitle: String, userId: String, needFullScreen: Boolean, delay: Long?, isHideShare: Boolean): PolyVideoViewFragment {
        return getPolyVodFragment(vid, title, progressTitle, userId, needFullScreen, delay, isHideShare, true)
    }

    /**
     * All vod overloads end here. The extras are stored under the string keys below, and delay and
     * hasPcUrl may be null.
     */
    override fun getPolyVodFragment(vid: String, title: String, progressTitle: String, userId: String, needFullScreen: Boolean, delay: Long?, isHideShare: Boolean, hasPcUrl: Boolean?): PolyVideoViewFragment {
        val build = FragmentBuilder(PolyVideoViewFragment())
                .extra("videoType", VideoType.PolyVod)
                .extra("vid", vid)
                .extra("userId", userId)
                .extra("progressTitle", progressTitle)
                .extra("title", title)
                .extra("delay", delay)
                .extra("hideShare", isHideShare)
                .extra("hasPcUrl", hasPcUrl)
                .build() as PolyVideoViewFragment
        // hideFullScreen is applied to the built instance before it is returned, not passed as an
        // extra.
        if (!needFullScreen) {
            build.hideFullScreen()
        }
        return build
    }

    /**
     * Unlike the other live overload, this one puts no hideShare extra, so the fragment sees
     * whatever default its own reading of that key gives.
     */
    override fun getPolyLiveFragment(uid: String, cid: String, title: String, progressTitle: String, userId: String, nickName: String?, avatar: String?): PolyVideoViewFragment {
        return FragmentBuilder(PolyVideoViewFragment())
                .extra("videoType", VideoType.PolyLive)
                .extra("uid", uid)
                .extra("cid", cid)
                .extra("progressTitle", progressTitle)
                .extra("title", title)
                .extra("userId", userId)
                .extra("nickName", nickName)
                .extra("avatar", avatar)
                .build() as PolyVideoViewFragment
    }

    override fun getPolyLiveFragment(uid: String, cid: String, title: String, progressTitle: String, userId: String, nickName: String?, avatar: String?, isHideShare: Boolean): PolyVideoViewFragment {
        return FragmentBuilder(PolyVideoViewFragment())
                .extra("videoType", VideoType.PolyLive)
                .extra("uid", uid)
                .extra("cid", cid)
                .extra("progressTitle", progressTitle)
                .extra("title", title)
                .extra("userId", userId)
                .extra("nickName", nickName)
                .extra("avatar", avatar)
                .extra("hideShare", isHideShare)
                .build() as PolyVideoViewFragment
    }

    /**
     * The argument must be a PolyVideoViewFragment, or the cast throws. Null is returned for vod
     * and any other non-live type, and also when mVideoType is null.
     */
    override fun getChatFragment(fragment: Fragment): Fragment? {

        val fragment2 = fragment as PolyVideoViewFragment
        val videoType = fragment2.mVideoType
        if (videoType != null) {
            when (videoType) {
                // Both plain live and PPT live rooms expose a chat fragment.
                VideoType.PolyLive, VideoType.PolyPPTLive -> return fragment2.getPolyChatFragment()
                else -> {}
            }
        }

        return null
    }

    override fun getQuestionFragment(fragment: Fragment): Fragment {
        val questionFragment = PolyvQuestionFragment()
        // The argument must be a PolyvChatFragment (for example one returned by getChatFragment),
        // or the cast throws.
        questionFragment.setChatFragment(fragment as PolyvChatFragment)
        return questionFragment
    }

    override fun startDownloadByVid(vid: String, title: String?, index: Int?, userId: String, groupId: String?, groupTitle: String?, groupCover: String?, position: Int?, vip: Boolean?) {
        LogUtil.d("startDownloadByVid")
        DownloadManager.getInstance().startDownloadByVid(vid, title, index, userId, groupId, groupTitle, groupCover, position, vip)
    }

    override fun addToDownloadDatabase(vid: String, title: String?, index: Int?, userId: String, groupId: String?, groupTitle: String?, groupCover: String?, vip: Boolean?) {
        DownloadManager.getInstance().addToDownloadDatabase(vid, title, index, userId, groupId, groupTitle, groupCover, vip)
    }

    override fun getAllUnDownloaded(userId: String): List<PolyVideoTable> {
        return DownloadManager.getInstance().getAllUnDownloaded(userId)
    }

    override fun getLastUnDownload(userId: String): PolyVideoTable? {
        return DownloadManager.getInstance().getLastUnDownload(userId)
    }

    override fun getDownloadingVideo(userId: String): PolyVideoTable? {
        return DownloadManager.getInstance().getDownloadingVideo(userId)
    }

    override fun getAllGroup(userId: String): List<PolyVideoGroupTable> {
        return DownloadManager.getInstance().getAllGroup(userId)
    }

    override fun stopDownloadByVid(vid: String, destroy: Boolean) {
        DownloadManager.getInstance().stopDownloadByVid(vid, destroy)
    }

    override fun stopAllDownLoad() {
        DownloadManager.getInstance().stopAllDownLoad()
    }

    override fun startAllDownLoad(userId: String) {
        DownloadManager.getInstance().startAllDownLoad(userId)
    }

    override fun getAvailSpace(): Long {
        return DownloadManager.getInstance().getAvailSpace()
    }

    override fun getAllVideoFileSize(userId: String): Long {
        return DownloadManager.getInstance().getAllVideoFileSize(userId)
    }

    override fun getAllVideoByGroup(groupId: String, userId: String, hasUnDownload: Boolean?): List<Serializable> {
        // A null hasUnDownload is passed on as false.
        return DownloadManager.getInstance().getAllVideoByGroup(groupId, userId, hasUnDownload ?: false)
    }

    override fun deleteDownload(vid: String, userId: String) {
        DownloadManager.getInstance().deleteDownload(vid, userId)
    }

    override fun isDownloadStart(): Boolean {
        return DownloadManager.getInstance().isDownloadStart()
    }

    override fun isWaitingDownload(vid: String): Boolean {
        return DownloadManager.getInstance().isWaitingDownload(vid)
    }

    override fun deleteGroupDownload(groupId: String, userId: String) {
        DownloadManager.getInstance().deleteGroupDownload(groupId, userId)
    }

    override fun deleteAllUnDownload(userId: String) {
        DownloadManager.getInstance().deleteAllUnDownload(userId)
    }

    override fun clearAllDownLoad(userId: String?) {
        DownloadManager.getInstance().clearAllDownLoad(userId)
    }

    override fun clearDownloadByVid(vid: String) {
        DownloadManager.getInstance().clearDownLoad(vid)
    }

    override fun checkAvailSpace(vid: String): Boolean {
        return DownloadManager.getInstance().checkAvailSpace(vid)
    }

    override fun getDownloadVideoInfo(vid: String, userId: String): Serializable? {
        return DownloadManager.getInstance().getDownloadVideoInfo(vid, userId)
    }

    /**
     * Returns the list held by the downloader manager, not a number.
     */
    override fun getDownloadingCount(): MutableList<String> {
        return PolyvDownloaderManager.getDownloadingCount()
    }

    /**
     * context must implement IPolyStreamListener, or the cast inside the success callback throws.
     */
    override fun checkLivingStream(cid: String, context: Context) {
        if (mLiveStatusUtil == null) {
            mLiveStatusUtil = PolyvLive_Status()
        }
        // Stops any poll still running from an earlier call before this one starts.
        mLiveStatusUtil!!.shutdownSchedule()
        // The success callback's listener return values decide when polling ends: a true result
        // from hasStream or noStream stops the schedule, a false one leaves it running.
        mLiveStatusUtil!!.getLive_Status(cid, 6000, 4000, object : PolyvLive_StatusNorListener {
            override fun success(isLiving: Boolean, isPPTLive: Boolean) {
                // The cast is done on each success callback, not once when the poll starts.
                val listener = context as IPolyStreamListener

                //判断直播间是否真的在直播
                if (isLiving) {
                    if (listener.hasStream()) mLiveStatusUtil!!.shutdownSchedule()
                } else {
                    if (listener.noStream()) mLiveStatusUtil!!.shutdownSchedule()
                }
            }

            // Failures are ignored, and the schedule is not shut down here.
            override fun fail(failTips: String, code: Int) {
            }

        })
    }

    override fun stopAllVideo() {
        VideoControllerManager.stopAllVideo()
    }

    /**
     * True only when a record exists for this vid and user and its state equals SUCCESS; missing
     * records and any other state give false.
     */
    override fun checkVideo(vid: String, userId: String): Boolean {
        val data = PolyVideoDaoHelper.getInstance().getData(vid, userId)
        return data != null && data.state == PolyVideoDownloadState.SUCCESS.get()
    }

    /**
     * Each pending row gets its own request and subscription, so the uploads run independently and
     * finish in any order.
     */
    override fun syncStatus() {
        val instacne = PlayStatusDaoHelper.getInstacne()
        val statusNotUpload = instacne.getStatusNotUpload()
        if (statusNotUpload.size > 0) {
            for (table in statusNotUpload) {
                val apiService = RetrofitUtils.getApiService(PlayApiService::class.java)
                val uploadVideoStatus = apiService.uploadVideoStatus(table.getAuth_id(), table.getChapter_id(), table.getStatus(), table.getDuration())
                uploadVideoStatus.compose(RxAndroidUtil.applySchedulers())
                        .subscribe(object : SubscriberCallBack<CallBackResult>() {
                            override fun onNext(result: CallBackResult) {
                                super.onNext(result)
                                // Only an errno of 0 updates the local row. Any other result, or
                                // an error, leaves the row as it was.
                                if (result.getErrno() == 0) {
                                    val instacne = PlayStatusDaoHelper.getInstacne()
                                    // The row captured from the loop supplies user, vid and
                                    // status, so each reply updates the row it was sent for.
                                    instacne.updatePlayStatus(table.getUser_id(), table.getVid(), table.status, table.status)
                                }
                            }
                        })
            }
        }
    }

}
