/*
 * Records Polyv video downloads per user in a local database and drives the SDK downloaders that
 * fetch them. A download starts by finding or inserting the row in `addToDownloadDatabase`, then
 * takes a downloader from `PolyvDownloaderManager` and attaches listeners. The listeners write
 * progress, success or failure back to the same row object and broadcast each change through
 * `PluginsManager.getReact()`. Read methods adjust row states against the manager's live queue,
 * and the delete methods remove files, rows and emptied groups.
 */
package com.veldevia.poly.live.download

import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import com.easefun.polyvsdk.PolyvDownloaderErrorReason
import com.easefun.polyvsdk.PolyvSDKUtil
import com.easefun.polyvsdk.Video
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderProgressListener
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderSpeedListener
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderStartListener
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderStopListener
import com.veldevia.base.application.BaseApplication
import com.veldevia.dao.poly.PolyVideoDaoHelper
import com.veldevia.dao.poly.PolyVideoDownloadState
import com.veldevia.dao.poly.PolyVideoGroupDaoHelper
import com.veldevia.dao.poly.PolyVideoGroupTable
import com.veldevia.dao.poly.PolyVideoTable
import com.veldevia.lib.analytics.AnalyticsUtil
import com.veldevia.lib.third.inter.PluginsManager
import com.veldevia.lib.util.LogUtil
import com.veldevia.poly.vod.PolyvErrorMessageUtils
import java.io.File

/**
 * One shared instance, from `getInstance`, holds the DAO helpers and the `isDownloading` flag that
 * the listeners set.
 */
class DownloadManager {

    private val mContext: Context = BaseApplication.mContext
    private val mPolyVideoDao: PolyVideoDaoHelper = PolyVideoDaoHelper.getInstance()
    private val mPolyVideoGroupDao: PolyVideoGroupDaoHelper = PolyVideoGroupDaoHelper.getInstance()

    /**
     * Set true by a downloader's start callback and false by its stop, success or fail callback,
     * so it reflects the last event of any download.
     */
    private var isDownloading: Boolean = false

    /**
     * Passed to every downloader lookup, clear call and file-size query, so all rows and
     * downloaders in this class use the same bit rate.
     */
    private val bitRate = 1

    companion object {

        var mInstance: DownloadManager? = null

        /**
         * The second null check inside the lock keeps two threads that both saw null from each
         * creating an instance.
         */
        fun getInstance(): DownloadManager {
            if (mInstance == null) {
                synchronized(DownloadManager::class.java) {
                    if (mInstance == null) {
                        mInstance = DownloadManager()
                    }
                }
            }
            return mInstance!!
        }
    }

    private fun startDownloadByVid(
        vid: String,
        userId: String
    ) {
        // Passes null index, title and group data, so it suits only a vid already stored for the
        // user; a new row needs a non-null index and vip.
        startDownloadByVid(vid, null, null, userId, null, null, null, -1, null)
    }

    fun startDownloadByVid(
        vid: String,
        title: String?,
        index: Int?,
        userId: String,
        groupId: String?,
        groupTitle: String?,
        groupCover: String?,
        position: Int?,
        vip:Boolean? = false
    ) {
        // A null result means the SDK metadata could not be loaded or reported no positive size,
        // and then no downloader is created.
        val videoInfo = addToDownloadDatabase(
            vid, title, index, userId, groupId, groupTitle, groupCover, vip
        ) ?: return
        // A null position is passed as -1, the same value the short overload uses.
        val downloader = PolyvDownloaderManager.getPolyvDownloader(vid, bitRate, position ?: -1)
        if (!downloader.isDownloading) { //当前未开始下载，则添加下载回调监听
            downloader.setPolyvDownloadProressListener(
                MyDownloadListener(
                    videoInfo
                )
            )
            downloader.setPolyvDownloadSpeedListener(MySpeedListener(videoInfo))
            downloader.setPolyvDownloadStartListener(object : IPolyvDownloaderStartListener {
                override fun onStart() {
                    LogUtil.d("setPolyvDownloadStartListener\t" + videoInfo.title)
                    // The start, stop and progress callbacks all capture the same `videoInfo`
                    // object, so the changes each one makes are seen by the others.
                    isDownloading = true
                    PluginsManager.getReact()
                        .sendBroadCast(mContext, "onVideoDownloadStart", videoInfo)
                }
            })
            downloader.setPolyvDownloadStopListener(object : IPolyvDownloaderStopListener {
                override fun onStop() {
                    LogUtil.d("setPolyvDownloadStopListener\t" + videoInfo.title)
                    isDownloading = false
                    // A stop is saved as STOP, which `setVideoState` leaves unchanged because it
                    // only adjusts DOWNLOADING rows.
                    videoInfo.state = PolyVideoDownloadState.STOP.get()
                    mPolyVideoDao.update(videoInfo)
                    PluginsManager.getReact()
                        .sendBroadCast(mContext, "onVideoDownloadStop", videoInfo)
                }
            })
            // Listeners are set before `start()` so the first callbacks are not missed; a
            // downloader that is already running keeps its old listeners.
            downloader.start()
        }
    }

    fun addToDownloadDatabase(
        vid: String,
        title: String?,
        index: Int?,
        userId: String,
        groupId: String?,
        groupTitle: String?,
        groupCover: String?,
        vip: Boolean? = false
    ): PolyVideoTable? {
        //1、判断数据库中是否已经包含，如果包含，更改当前状态
        var videoInfo: PolyVideoTable? = mPolyVideoDao.getData(vid, userId)
        // Only a vid not yet stored for this user is looked up in the SDK; a stored row is reused
        // as it is and only its state changes.
        if (videoInfo == null) {
            val video: Video?
            try {
                video = PolyvSDKUtil.loadVideoJSON2Video(vid)
            } catch (e: Exception) {
                e.printStackTrace()
                // Any exception from the metadata load ends the call with null, like a missing
                // video.
                return null
            }
            if (video == null) {
                return null
            }
            var fileSize = video.getFileSizeMatchVideoType(bitRate).toLong()
            // Without a positive size nothing is stored, so a stored filesize is always above
            // zero.
            if (fileSize <= 0) {
                return null
            }
            //2、若数据库不包含，则添加到数据库
            videoInfo = PolyVideoTable(index!!, video.vid, title, video.duration, fileSize, bitRate, groupId, userId)
            videoInfo.state=PolyVideoDownloadState.DOWNLOADING.get()
            // The group travels on the row in memory only; `onDownloadSuccess` falls back to a
            // database lookup when a row has none.
            videoInfo.groupInfo= PolyVideoGroupTable(groupId,groupTitle,groupCover,userId,vip!!)
            // The id returned by `addData` is kept so later `update` calls target this row.
            videoInfo.id=mPolyVideoDao.addData(videoInfo)
        } else {
            videoInfo.state=PolyVideoDownloadState.DOWNLOADING.get()
            mPolyVideoDao.update(videoInfo)
        }
        return videoInfo
    }

    /**
     * 停止当前视频下载
     *
     * @param vid 视频的 vid
     */
    fun stopDownloadByVid(vid: String, destroy: Boolean = false) {
        //4 停止下载
        PolyvDownloaderManager.clearPolyvDownload(vid, bitRate)
    }

    /**
     * Returns null when the manager reports no current vid or this user has no row for it.
     */
    fun getDownloadingVideo(userId: String): PolyVideoTable? {
        val vid = PolyvDownloaderManager.getDownloadingVid()
        if (!vid.isNullOrEmpty()) {
            return mPolyVideoDao.getData(vid,userId)
        }
        return null
    }

    fun stopAllDownLoad() {
        //停止当前下载
        PolyvDownloaderManager.stopAll()
    }

    /**
     * A null or empty userId clears nothing.
     */
    fun clearAllDownLoad(userId: String?) {
        if (!TextUtils.isEmpty(userId)) {
            val downloadingList: List<PolyVideoTable> = mPolyVideoDao.getAllDownloading(userId)
            for (downloadInfo in downloadingList) {
                PolyvDownloaderManager.clearPolyvDownload(downloadInfo.vid, bitRate)
            }
        }
    }

    fun clearDownLoad(vid: String) {
        //停止当前下载
        PolyvDownloaderManager.clearPolyvDownload(vid, bitRate)
    }

    /**
     * Each row goes through the short overload, so it depends on the row already existing, which
     * holds for rows taken from `getAllDownloading`.
     */
    fun startAllDownLoad(userId: String) {
        val downloadingList: List<PolyVideoTable> = mPolyVideoDao.getAllDownloading(userId)
        if (downloadingList.size > 0) {
            for (downloadInfo in downloadingList) {
                //重新发起下载
                startDownloadByVid(downloadInfo.vid, downloadInfo.userId)
            }
        }
    }

    /**
     * Returns bytes as block size times free blocks; for example, 4096-byte blocks with 1000 free
     * give 4,096,000.
     */
    fun getAvailSpace(): Long {
        val statePath: File = Environment.getExternalStorageDirectory()
        val stateFs = StatFs(statePath.path)
        val availableBlocks: Long
        val blockSize: Long
        // From API 18 the Long getters are used; older versions widen the Int values before
        // multiplying.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stateFs.blockSizeLong
            availableBlocks = stateFs.availableBlocksLong
        } else {
            availableBlocks = stateFs.availableBlocks.toLong()
            blockSize = stateFs.blockSize.toLong()
        }
        return blockSize * availableBlocks
    }

    fun getAllVideoFileSize(userId: String): Long {
        var total: Long = 0
        val videoList: List<PolyVideoTable> = mPolyVideoDao.getAllVideo(userId)
        for (videoinfo in videoList) {
            // 按下载进度计算已下载的文件大小
            val downvideo = (videoinfo.filesize.toFloat() * videoinfo.percent / videoinfo.total).toLong()
            total += downvideo
        }
        return total
    }

    /**
     * Each group's size and count are filled in on the returned objects; nothing is written back.
     */
    fun getAllGroup(userId: String): List<PolyVideoGroupTable> {
        val groupList: List<PolyVideoGroupTable> = mPolyVideoGroupDao.getGroup(userId)
        groupList.forEach { group ->
            getAllFileSizeByGroup(group)
        }
        return groupList
    }

    private fun getAllFileSizeByGroup(group: PolyVideoGroupTable) {
        val all = mPolyVideoDao.getAllByGroupId(group.groupId, group.userId, false)
        // Sums the full file sizes of the rows, not the bytes downloaded so far.
        group.totalFileSize = all.sumOf { it.filesize }
        group.totalFileCount = all.size
    }

    fun getAllVideoByGroup(groupId: String, userId: String, hasUnDownload: Boolean = false): List<PolyVideoTable> {
        val videoList: List<PolyVideoTable> = mPolyVideoDao.getAllByGroupId(groupId, userId, hasUnDownload)
        return setVideoState(videoList)
    }

    /**
     * The downloader is cleared before its file is deleted, and the group row is removed once no
     * video rows remain for it.
     */
    fun deleteDownload(vid: String, userId: String) {
        //1、停止当前下载
        val polyvDownloader = PolyvDownloaderManager.clearPolyvDownload(vid, bitRate)
        //2、删除下载文件
        polyvDownloader.deleteVideo()
        //3、更新数据
        val polyVideoDownload = mPolyVideoDao.getData(vid,userId)
        mPolyVideoDao.deleteData(polyVideoDownload)
        val all = mPolyVideoDao.getAllByGroupId(polyVideoDownload.groupId, userId, false)
        if (all.size == 0) {
            mPolyVideoGroupDao.deleteData(mPolyVideoGroupDao.getData(polyVideoDownload.groupId, userId))
        }
    }

    fun getAllUnDownloaded(userId: String): List<PolyVideoTable> {
        val videoList: List<PolyVideoTable> = mPolyVideoDao.getAllDownloading(userId)
        return setVideoState(videoList)
    }

    /**
     * States are changed on the list objects only; no DAO update is made here.
     */
    private fun setVideoState(videoList: List<PolyVideoTable>): List<PolyVideoTable> {
        videoList.forEach {
            setVideoState(it)
        }
        return videoList
    }

    /**
     * Only DOWNLOADING rows are adjusted: WAITING if queued, kept DOWNLOADING if it is the
     * manager's current vid, otherwise STOP.
     */
    private fun setVideoState(download: PolyVideoTable): PolyVideoTable {
        if (download.state == PolyVideoDownloadState.DOWNLOADING.get()) {
            val vid = download.vid
            if (isWaitingDownload(vid)) {
                download.state = PolyVideoDownloadState.WAITING.get()
            } else {
                if (download.vid == PolyvDownloaderManager.getDownloadingVid()) download.state =
                    PolyVideoDownloadState.DOWNLOADING.get()
                else download.state = PolyVideoDownloadState.STOP.get()
            }
        }
        return download
    }

    fun getDownloadVideoInfo(vid: String, userId: String): PolyVideoTable? {
        return mPolyVideoDao.getData(vid, userId)
    }

    fun getLastUnDownload(userId: String): PolyVideoTable? {
        return mPolyVideoDao.getLastUnDownload(userId)
    }

    fun isDownloadStart(): Boolean {
        return isDownloading
    }

    fun isWaitingDownload(vid: String): Boolean {
        return PolyvDownloaderManager.isWaitingDownload(vid, bitRate)
    }

    /**
     * Uses the adjusted list, but each vid still goes through the full `deleteDownload`.
     */
    fun deleteAllUnDownload(userId: String) {
        val all: List<PolyVideoTable> = getAllUnDownloaded(userId)
        for (polyVideoTable in all) {
            deleteDownload(polyVideoTable.vid,userId)
        }
    }

    fun deleteGroupDownload(groupId: String, userId: String) {
        val allVideoByGroup = getAllVideoByGroup(groupId, userId)
        for (polyVideoTable in allVideoByGroup) {
            deleteDownload(polyVideoTable.vid,userId)
        }
    }

    /**
     * Passes true as the DAO flag, where the group delete and size paths pass false.
     */
    fun deleteAllVipVideo(userId: String) {
        val vipGroup = mPolyVideoGroupDao.getVipGroup(userId)
        for (polyVideoGroupTable in vipGroup) {
            val allByGroupId = mPolyVideoDao.getAllByGroupId(polyVideoGroupTable.groupId, userId, true)
            for (polyVideoTable in allByGroupId) {
                deleteDownload(polyVideoTable.vid,userId)
            }
        }
    }

    /**
     * Returns true when the metadata cannot be loaded or the size is not positive; otherwise a
     * 500-byte file with 400 bytes free gives false.
     */
    fun checkAvailSpace(vid: String): Boolean {
        var video: Video? = null
        try {
            video = PolyvSDKUtil.loadVideoJSON2Video(vid)
        } catch (ignored: Exception) {
        }
        //获取剩余可用空间
        val left: Long
        if (video != null) {
            var fileSize = video.getFileSizeMatchVideoType(bitRate).toLong()
            if (fileSize <= 0) {
                return true
            }
            left = getAvailSpace()
            //如果下载的文件大于本地剩余空间，则返回 false
            return fileSize <= left
        }
        return true
    }

    /**
     * Created once for each downloader that is started here and owns the row it updates on every
     * event.
     */
    inner class MyDownloadListener(private var downloadInfo: PolyVideoTable) : IPolyvDownloaderProgressListener {
        //下载百分比监听获取下载的信息
        private var percent: Long = 0
        private var total: Long = 0
        override fun onDownload(current: Long, total: Long) {
            LogUtil.d("onDownload\t" + downloadInfo.title + "\t" + total + "\t" + current)
            this.total = total
            this.percent = current
            // The row's `percent` takes the byte count `current`, so a finished row has `percent`
            // equal to `total`.
            downloadInfo.total = total.toInt()
            downloadInfo.percent = percent.toInt()
            downloadInfo.updateTime = System.currentTimeMillis()
            mPolyVideoDao.update(downloadInfo)
            PluginsManager.getReact().sendBroadCast(mContext, "onVideoDownloadProgress", downloadInfo)
        }

        override fun onDownloadSuccess() { //下载成功的回调
            LogUtil.d("onDownloadSuccess\t" + downloadInfo.title)
            isDownloading = false
            // With no progress reported, total becomes 1 so the saved `percent` and `total` are
            // equal and the size ratio in `getAllVideoFileSize` is 1.
            if (total == 0L) {
                total = 1
            }
            downloadInfo.total = total.toInt()
            downloadInfo.percent = total.toInt()
            downloadInfo.updateTime = System.currentTimeMillis()
            downloadInfo.state = PolyVideoDownloadState.SUCCESS.get()
            // Rows loaded from the database carry no group, so it is looked up.
            var polyVideoGroupTable = downloadInfo.groupInfo
                ?: mPolyVideoGroupDao.getData(downloadInfo.groupId, downloadInfo.userId)
            // A stored group takes the place of the in-memory one, so `addData` gets the stored
            // row with a new update time; otherwise the group from the row is added.
            val data = mPolyVideoGroupDao.getData(polyVideoGroupTable.groupId, polyVideoGroupTable.userId)
            if (data != null) {
                polyVideoGroupTable = data
            }
            polyVideoGroupTable.updateTime = System.currentTimeMillis()
            mPolyVideoGroupDao.addData(polyVideoGroupTable)
            mPolyVideoDao.update(downloadInfo)
            //下载完成后清除下载map
            PolyvDownloaderManager.clearPolyvDownloadMap(downloadInfo.vid, bitRate)
            AnalyticsUtil.track("cache_success")
            PluginsManager.getReact()
                    .sendBroadCast(mContext, "onVideoDownloadSuccess", downloadInfo)
            //更新当前组的全部下载信息
            getAllFileSizeByGroup(polyVideoGroupTable)
            PluginsManager.getReact().sendBroadCast(mContext, "onVideoGroupUpdate", polyVideoGroupTable)
        }

        override fun onDownloadFail(errorReason: PolyvDownloaderErrorReason) {
            LogUtil.d("onDownloadFail\t" + downloadInfo.title + "\t" + PolyvErrorMessageUtils.getDownloaderErrorMessage(errorReason.type))
            isDownloading = false
            // The same error text is logged and stored, and the row is saved as FAIL.
            downloadInfo.errorMsg = PolyvErrorMessageUtils.getDownloaderErrorMessage(errorReason.type)
            downloadInfo.state = PolyVideoDownloadState.FAIL.get()
            mPolyVideoDao.update(downloadInfo)
            PluginsManager.getReact().sendBroadCast(mContext, "onVideoDownloadFail", downloadInfo)
        }
    }

    inner class MySpeedListener(private val downloadInfo: PolyVideoTable) : IPolyvDownloaderSpeedListener {
        //下载速度监听
        override fun onSpeed(speed: Int) {
            // Speed is set on the shared row and broadcast but not saved; the next `update` from
            // another callback writes it along with the rest of the row.
            downloadInfo.speed = speed.toLong()
            PluginsManager.getReact().sendBroadCast(mContext, "onVideoDownloadSpeed", downloadInfo)
        }
    }
}
