/*
 * Downloads an APK update in a started Android service, driven by a "url" extra in the start
 * intent. onStartCommand records the URL, registers a receiver for the cancel and install actions,
 * builds a notification and enqueues a DownloadTask. The task's callbacks feed progress to the
 * notification, to a listener set through the binder, and to DownloadAlertActivity by local
 * broadcast. When the download completes, the service broadcasts the install action to its own
 * receiver, which opens the saved file with an install intent; the cancel action stops the task
 * and the service. The url field also works as a busy marker: a repeated start with the same URL
 * is ignored until completion, error or a handled broadcast clears it.
 */
package com.veldevia.lib.update

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.support.v4.app.NotificationCompat
import android.support.v4.app.NotificationManagerCompat
import android.support.v4.content.FileProvider
import android.support.v4.content.LocalBroadcastManager
import android.util.Log

import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener3
import com.veldevia.lib.util.FileUtil
import com.veldevia.lib.util.LogUtil

import java.io.File
import java.util.Date

class DownloadUpdateService : Service() {
    /**
     * Created and registered only once per service instance; onDestroy unregisters it only when it
     * is non-null.
     */
    private var broadcast: DownloadBroadcast? = null
    /**
     * The current download; the cancel broadcast and onDestroy both cancel it.
     */
    private var mTask: DownloadTask? = null
    /**
     * Rebuilt on each accepted start; the download callbacks change it and re-post it under
     * notifyId, so they rely on it being non-null.
     */
    private var cBuilder: NotificationCompat.Builder? = null
    private val notifyId = 20002
    /**
     * URL of the download being handled; completion, error and every broadcast handled by
     * DownloadBroadcast set it back to null, so the same URL can be requested again.
     */
    private var url: String? = null
    /**
     * Last total length reported by connected; the notification is reset and the alert activity
     * launched only when this value changes.
     */
    private var mTotalLength: Long? = null

    companion object {
        const val CHANNEL_ID: String = "downloadChannelId"
        const val CHANNEL_NAME: String = "downloadChannelName"
        /**
         * Folder created beside the directory returned by FileUtil.getDiskFileDir, under that
         * directory's parent.
         */
        const val DIR = "app_update"
        const val DOWNLOAD_BROADCAST_CANCEL_ACTION =
                "com.veldevia.lib.update.DownloadUpdateService.DownloadBroadcast.cancel"
        const val DOWNLOAD_BROADCAST_INSTALL_ACTION =
                "com.veldevia.lib.update.DownloadUpdateService.DownloadBroadcast.install"
    }

    /**
     * Callbacks for a bound client; onStartDownload has an empty default, so implementers may
     * leave it out.
     */
    interface MyDownloadListener {
        fun onProgress(currSize: Long, totalSize: Long)
        fun onComplete(dir: String, name: String)
        fun onError()
        fun onStartDownload() {}
    }

    private var mListener: MyDownloadListener? = null

    /**
     * Returned by onBind; a client casts the binder to this type to register its listener, and a
     * later call replaces the earlier listener.
     */
    inner class UpdateServiceBinder : Binder() {
        fun setListener(listener: MyDownloadListener) {
            mListener = listener
        }
    }

    private val binder = UpdateServiceBinder()
    override fun onBind(intent: Intent): IBinder? {
        return binder
    }

    /**
     * Set only in completed and read by the install branch, so an install broadcast that arrives
     * before a download finishes does nothing.
     */
    private var downloadFile: File? = null
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A start without an intent or without extras falls through to the default result and does
        // no work.
        intent?.run {
            if (extras != null) {
                val url = intent.extras!!.getString("url")
                // If the new URL equals the stored one, the method returns early and creates no
                // second task or notification; when both are null (no "url" extra and nothing
                // stored) this check also returns early.
                if (this@DownloadUpdateService.url == url) {
                    return super.onStartCommand(intent, flags, startId)
                }
                this@DownloadUpdateService.url = url

                if (broadcast == null) {
                    broadcast = DownloadBroadcast()
                    val filter = IntentFilter()
                    filter.addAction(DOWNLOAD_BROADCAST_CANCEL_ACTION)
                    filter.addAction(DOWNLOAD_BROADCAST_INSTALL_ACTION)
                    registerReceiver(broadcast, filter)
                }
                // Example: if getDiskFileDir returns "/a/b/cache", the target directory is
                // "/a/b/app_update".
                val usDir = File(File(applicationContext.run {
                    FileUtil.getDiskFileDir(applicationContext)
                }).parentFile, DIR)
                if (!usDir.exists()) {
                    usDir.mkdirs()
                }
                // Android O and above needs a channel before posting; the channel is created on
                // every accepted start, and reusing the same ID does not add a second channel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val manager =
                            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    manager.createNotificationChannel(
                            NotificationChannel(
                                    CHANNEL_ID,
                                    CHANNEL_NAME,
                                    NotificationManager.IMPORTANCE_DEFAULT
                            )
                    )
                    cBuilder = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
                } else {
                    cBuilder = NotificationCompat.Builder(applicationContext)
                }
                // Tapping the notification sends the cancel action to the receiver registered
                // above; FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with request code
                // 1.
                val cIntent = Intent(DOWNLOAD_BROADCAST_CANCEL_ACTION)
                val pendingIntent = PendingIntent.getBroadcast(
                        this@DownloadUpdateService, 1, cIntent, PendingIntent.FLAG_CANCEL_CURRENT
                )
                cBuilder!!.setContentIntent(pendingIntent)
                cBuilder!!.setSmallIcon(android.R.drawable.stat_sys_download)
                cBuilder!!.setTicker("正在下载")
                cBuilder!!.setContentTitle("正在下载安装文件")
                cBuilder!!.setContentText("请稍后……")
                cBuilder!!.setWhen(System.currentTimeMillis())
                cBuilder!!.setLargeIcon(
                        BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
                )
                this@DownloadUpdateService.url?.let {
                    // The prefix check lets both http and https through; any other scheme reports
                    // onError and enqueues nothing.
                    if (!it.startsWith("http")) {
                        mListener?.onError()
                        return@let
                    }
                    Log.e("PPPupdateDir=", "$usDir")
                    // The file is named after the current time in milliseconds, so each download
                    // writes a new file, and progress callbacks arrive at most every 50 ms.
                    mTask = DownloadTask.Builder(it, usDir)
                            .setFilename("${Date().time}.apk")
                            .setMinIntervalMillisCallbackProcess(50)
                            .setPassIfAlreadyCompleted(true).build()
                    mTask?.enqueue(
                            object : DownloadListener3() {
                                override fun started(task: DownloadTask) {
                                    mListener?.onStartDownload()
                                }

                                override fun retry(
                                        task: DownloadTask,
                                        cause: ResumeFailedCause
                                ) {
                                }

                                override fun connected(
                                        task: DownloadTask,
                                        blockCount: Int,
                                        currentOffset: Long,
                                        totalLength: Long
                                ) {
                                    // The notification first appears here with a bar whose maximum
                                    // is the total length, and DownloadAlertActivity is opened
                                    // over the caller.
                                    if (mTotalLength == null || mTotalLength != totalLength) {
                                        mTotalLength = totalLength
                                        cBuilder!!.setContentText(null)
                                        cBuilder!!.setContentText("点击取消")
                                        cBuilder!!.setProgress(totalLength.toInt(), 0, false)
                                        NotificationManagerCompat
                                                .from(applicationContext)
                                                .notify(notifyId, cBuilder!!.build())
                                        val pb = Intent(
                                                this@DownloadUpdateService,
                                                DownloadAlertActivity::class.java
                                        )
                                        // 只有调用这个FLAG之后才能在Service中调用startActivity
                                        pb.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        startActivity(pb)
                                    }
                                }

                                public override fun progress(
                                        task: DownloadTask,
                                        currentOffset: Long,
                                        totalLength: Long
                                ) {
                                    // The same offset and total go to the listener, to the
                                    // notification bar, and to the alert activity as Long extras
                                    // "max" and "progress".
                                    mListener?.onProgress(currentOffset, totalLength)
                                    cBuilder!!.setProgress(
                                            totalLength.toInt(),
                                            currentOffset.toInt(),
                                            false
                                    )
                                    Intent("com.veldevia.lib.update.DownloadAlertActivity.progress").apply {
                                        putExtra("max", totalLength)
                                        putExtra("progress", currentOffset)
                                        LocalBroadcastManager.getInstance(this@DownloadUpdateService)
                                                .sendBroadcast(this)
                                    }
                                    NotificationManagerCompat
                                            .from(applicationContext)
                                            .notify(
                                                    notifyId, cBuilder!!.build()
                                            )
                                }


                                // The listener gets the parent directory path and the file name
                                // separately; it is skipped when the task reports no filename.
                                override fun completed(task: DownloadTask) {
                                    task.filename?.let {
                                        mListener?.onComplete(
                                                "${task.parentFile.path}",
                                                "$it"
                                        )
                                    }
                                    // Must be stored before the install broadcast below, because
                                    // the receiver ignores the install action while downloadFile
                                    // is null.
                                    downloadFile = task.file
                                    this@DownloadUpdateService.url = null
                                    cBuilder!!.setAutoCancel(true)
                                    NotificationManagerCompat.from(applicationContext).cancel(
                                            notifyId
                                    )
                                    LocalBroadcastManager.getInstance(this@DownloadUpdateService)
                                            .sendBroadcast(
                                                    Intent("com.veldevia.lib.update.DownloadAlertActivity.dismiss")
                                            )
                                    // Sent as a global broadcast, not a local one, because
                                    // DownloadBroadcast is registered with registerReceiver.
                                    sendBroadcast(
                                            Intent(DOWNLOAD_BROADCAST_INSTALL_ACTION)
                                    )
                                }

                                override fun canceled(task: DownloadTask) {

                                }

                                override fun error(
                                        task: DownloadTask,
                                        e: Exception
                                ) {
                                    // The progress notification is re-posted under the same id
                                    // with setProgress(0, 0, false), which removes the bar. Its
                                    // content intent is still the cancel broadcast, so tapping it
                                    // stops the service.
                                    mListener?.onError()
                                    this@DownloadUpdateService.url = null
                                    cBuilder!!.setAutoCancel(true)
                                    cBuilder!!.setContentTitle("下载失败")
                                    cBuilder!!.setContentText("请稍后重试")
                                    cBuilder!!.setProgress(0, 0, false)
                                    NotificationManagerCompat.from(applicationContext).notify(
                                            notifyId, cBuilder!!.build()
                                    )
                                    val intent = Intent("com.veldevia.lib.update.DownloadAlertActivity.error")
                                    LocalBroadcastManager.getInstance(this@DownloadUpdateService)
                                            .sendBroadcast(intent)
                                }

                                override fun warn(task: DownloadTask) {

                                }
                            }
                    )
                }
                return super.onStartCommand(intent, 0, startId)
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    inner class DownloadBroadcast : BroadcastReceiver() {
        /**
         * Handles both actions in one receiver; any exception is printed instead of thrown, and
         * the stored URL is cleared whatever action arrived.
         */
        override fun onReceive(context: Context, intent: Intent) {
            LogUtil.d(intent.action)
            try {
                if (intent.action == DOWNLOAD_BROADCAST_CANCEL_ACTION) {
                    // After stopSelf, onDestroy cancels the task again, unregisters this receiver
                    // and sends one more dismiss broadcast.
                    mTask?.cancel()
                    NotificationManagerCompat.from(applicationContext).cancel(notifyId)
                    LocalBroadcastManager.getInstance(this@DownloadUpdateService)
                            .sendBroadcast(Intent("com.veldevia.lib.update.DownloadAlertActivity.dismiss"))
                    stopSelf()
                } else {
                    if (intent.action == DOWNLOAD_BROADCAST_INSTALL_ACTION && downloadFile != null) {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        val tempFile: File? = downloadFile
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            intent.setDataAndType(
                                    FileProvider.getUriForFile(
                                            context,
                                            context.packageName + ".fileprovider",
                                            tempFile!!
                                    ), "application/vnd.android.package-archive"
                            )
                        } else {
                            intent.setDataAndType(
                                    Uri.fromFile(tempFile!!),
                                    "application/vnd.android.package-archive"
                            )
                        }
                        context.startActivity(intent)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            this@DownloadUpdateService.url = null
        }
    }

    /**
     * Cancels any running task and tells the alert activity to close, so stopping the service
     * never leaves the dialog open.
     */
    override fun onDestroy() {
        super.onDestroy()
        mTask?.cancel()
        if (broadcast != null) {
            unregisterReceiver(broadcast)
        }
        LocalBroadcastManager.getInstance(this@DownloadUpdateService)
                .sendBroadcast(Intent("com.veldevia.lib.update.DownloadAlertActivity.dismiss"))
    }
}
