/*
 * Shows a share panel as a full-screen, transparent dialog, built from a ShareBean passed in
 * through the fragment arguments. show() stores the bean, layoutRes reads it back during
 * onCreateView, and init lays out one icon-and-label column per panel button, four to a row.
 * Tapping a social channel logs an analytics event when a tracker is present, shows a progress
 * dialog and hands the bean to ThirdPartyManager. The result comes back as a BaseLoginBean on
 * EventBus, which this sheet listens to only between onStart and onStop. Closing the progress
 * dialog also dismisses the sheet, and destroying the sheet finishes the host activity.
 */
package com.veldevia.lib.share.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.veldevia.lib.share.R
import com.veldevia.lib.share.ThirdPartyManager
import com.veldevia.lib.share.bean.BaseLoginBean
import com.veldevia.lib.share.listener.IShareCallBackActivity
import com.veldevia.lib.third.common.share.ShareBean
import com.veldevia.lib.third.common.share.ShareWay
import com.veldevia.lib.third.inter.PluginsManager
import com.veldevia.lib.util.CopyUtil
import com.veldevia.lib.util.FileUtil
import com.veldevia.lib.util.ProgressDialogUtil

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

/**
 * 分享弹窗
 */
class ShareBottomSheet : DialogFragment() {

    lateinit var mContainer: LinearLayout
    lateinit var mTitle: TextView
    lateinit var mCancelBtn: View
    /**
     * Set in onAttach only when the host activity implements IShareCallBackActivity; otherwise it
     * stays null and every result callback is skipped.
     */
    internal var mCallBack: IShareCallBackActivity? = null
    /**
     * Set in openNormalShare; onEvent reports it on success, so a success event arriving before
     * any channel tap reports nothing.
     */
    internal var mShareWay: ShareWay? = null
    /**
     * Created on each channel tap; dismissProgressDialog checks whether it is showing to decide
     * whether to close the sheet as well.
     */
    internal var mLoadingProgressDialog: ProgressDialog? = null
    /**
     * Filled by layoutRes, which runs inside onCreateView, so nothing may read it before the view
     * is created.
     */
    lateinit var mShareBean: ShareBean

    lateinit var rlShowImage: RelativeLayout
    lateinit var ivShow: ImageView

    companion object {
        /**
         * Does nothing when the manager is already destroyed, so no sheet is added to a dead host.
         */
        fun show(fragmentManager: FragmentManager, bean: ShareBean) {
            if (!fragmentManager.isDestroyed) {
                val shareBottomSheet = ShareBottomSheet()
                val bundle = Bundle()
                // This key must match the one read back in layoutRes.
                bundle.putSerializable("bean", bean)
                shareBottomSheet.arguments = bundle
                shareBottomSheet.show(fragmentManager, "dialog")
            }
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is IShareCallBackActivity) {
            mCallBack = context
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop, so onEvent only receives results while the sheet is
        // started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return View.inflate(context, layoutRes(), null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init(view)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // requestFeature has to run before super.onActivityCreated, because that call puts the
        // content view on the dialog, and features cannot be requested after content is set.
        dialog!!.window.requestFeature(Window.FEATURE_NO_TITLE)
        super.onActivityCreated(savedInstanceState)
        if (dialog != null) {
            // A full-size window with a transparent background lets the root view cover the
            // screen, so a tap outside the panel reaches the root click listener in init.
            dialog!!.window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)//这样这个dialog就是全屏显示
            dialog!!.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    fun layoutRes(): Int {
        // Loads mShareBean as a side effect, so init, which runs later, can rely on it being set.
        mShareBean = arguments!!.getSerializable("bean") as ShareBean
        return R.layout.fragment_invite_bottom_sheet
    }

    fun init(contentView: View) {
        // The root dismisses the sheet on a tap; the empty listener on the panel consumes taps
        // inside it so they do not fall through to the root.
        contentView.setOnClickListener { dismiss() }
        contentView.findViewById<LinearLayout>(R.id.ll_panel).setOnClickListener {}

        mContainer = contentView.findViewById(R.id.container)
        mTitle = contentView.findViewById(R.id.title)
        mCancelBtn = contentView.findViewById(R.id.cancel_btn)
        ivShow = contentView.findViewById(R.id.iv_show)
        rlShowImage = contentView.findViewById(R.id.rl_show_image)

        // 每行放 4 个按钮，最后一行不足时用空白 View 补齐
        var lastRow: LinearLayout? = null
        // With six buttons, for example, indices 0 and 4 each start a new row, so row one gets
        // four columns and row two gets two.
        for ((index, way) in mShareBean.panelBtns.withIndex().toList()) {
            if (index % 4 == 0) {
                lastRow = generatedRow()
                mContainer.addView(lastRow)
            }
            lastRow!!.addView(generatedColumn(way))
        }
        // Continuing the example, the second row has two children, so two filler views are added
        // and the real columns keep the same quarter width as in full rows.
        val lastRowTotal = lastRow?.childCount
        if (lastRowTotal!! < 4) {
            val fillItems = 4 - lastRow?.childCount!!
            for (item in 1..fillItems) {
                lastRow?.addView(generatedEmptyView())
            }
        }

        mCancelBtn.setOnClickListener {
            dismissAllowingStateLoss()
        }

        // The title is hidden when it is empty or exactly equal to the default "分享" text; any
        // other title is shown.
        if (TextUtils.isEmpty(mShareBean.panelTitle)) {
            mTitle.visibility = View.GONE
        } else {
            mTitle.text = mShareBean.panelTitle
            if ("分享" == mShareBean.panelTitle) {
                mTitle.visibility = View.GONE
            } else {
                mTitle.visibility = View.VISIBLE
            }
        }

        // showImageUrl is treated as a local file path and decoded straight from disk.
        if (!TextUtils.isEmpty(mShareBean.showImageUrl)) {
            rlShowImage.visibility = View.VISIBLE
            ivShow.setImageBitmap(BitmapFactory.decodeFile(mShareBean.showImageUrl))
        } else {
            rlShowImage.visibility = View.GONE
        }
    }

    private fun generatedRow(): LinearLayout {
        val linearLayout = LinearLayout(context)
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        linearLayout.layoutParams = layoutParams
        // dip2px converts dp to pixels; 34dp at density 3.0 gives 102.5, which truncates to 102.
        layoutParams.topMargin = dip2px(context!!, 34f)
        linearLayout.orientation = LinearLayout.HORIZONTAL
        return linearLayout
    }

    private fun generatedEmptyView(): View {
        val view = View(context)
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0)
        view.layoutParams = layoutParams
        view.setBackgroundColor(Color.BLACK)
        layoutParams.weight = 1F
        return view
    }


    /**
     * Builds a vertical column with the icon above the label. The channel decides the icon, the
     * text and the click action; any other ShareWay gets an empty column with no click handling.
     */
    @SuppressLint("ResourceType")
    private fun generatedColumn(shareWay: ShareWay): LinearLayout {
        val column = LinearLayout(context)
        val columnParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        column.layoutParams = columnParams
        column.orientation = LinearLayout.VERTICAL
        columnParams.weight = 1F
        column.gravity = Gravity.CENTER_HORIZONTAL
        column.orientation = LinearLayout.VERTICAL

        val iconView = ImageView(context)
        iconView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)

        val tv = TextView(context)
        val textParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        textParams.topMargin = dip2px(context!!, 10f)
        tv.layoutParams = textParams
        tv.setTextColor(Color.parseColor("#4A4A4A"))
        tv.textSize = 11F
        column.addView(iconView)
        column.addView(tv)
        when (shareWay) {
            ShareWay.WeChat -> {
                iconView.setImageResource(R.mipmap.invite_share_wechat_icon)
                tv.text = "微信好友"
                column.setOnClickListener {
                    openNormalShare(ShareWay.WeChat)
                }
            }
            ShareWay.WeCircle -> {
                iconView.setImageResource(R.mipmap.invite_share_wecircle_icon)
                tv.text = "朋友圈"
                column.setOnClickListener {
                    openNormalShare(ShareWay.WeCircle)
                }
            }
            ShareWay.QQ -> {
                iconView.setImageResource(R.mipmap.invite_share_qqfriend_icon)
                tv.text = "QQ好友"
                column.setOnClickListener {
                    openNormalShare(ShareWay.QQ)
                }
            }
            ShareWay.QZone -> {
                iconView.setImageResource(R.mipmap.invite_share_qzone_icon)
                tv.text = "QQ空间"
                column.setOnClickListener {
                    openNormalShare(ShareWay.QZone)
                }
            }
            // Copy skips ThirdPartyManager: it reports success at once with a null channel and
            // then closes the sheet.
            ShareWay.Copy -> {
                iconView.setImageResource(R.mipmap.invite_share_paste_icon)
                tv.text = mShareBean.pasteTextTitle
                column.setOnClickListener {
                    copyText()
                    if (mCallBack != null) {
                        mCallBack!!.onShareCallBack(true, null)
                    }
                    dismissAllowingStateLoss()
                }
            }
            // Save copies the image into the gallery and closes the sheet without calling back to
            // the host.
            ShareWay.Save -> {
                iconView.setImageResource(R.mipmap.invite_share_save_icon)
                tv.text = mShareBean.saveBtnTitle
                column.setOnClickListener {
                    // mShareBean.image is used as a file path and must not be null here.
                    saveImageToGallery(context!!, mShareBean.image!!)
                    dismissAllowingStateLoss()
                }
            }
            else -> {
            }
        }

        return column
    }

    private fun openNormalShare(shareWay: ShareWay) {
        try {
            // Tracking only happens when the plugin supplies a sensors instance, and any failure
            // is caught so the share still goes ahead.
            val sensorsData = PluginsManager.getSensorsData()
            if (null != sensorsData) {
                val shareChannel = when (shareWay) {
                    ShareWay.QQ -> "QQ"
                    ShareWay.WeChat -> "微信"
                    ShareWay.QZone -> "QQ空间"
                    ShareWay.WeCircle -> "朋友圈"
                    ShareWay.Copy -> "复制"
                    else -> ""
                }
                val jsonObject = JSONObject()
                jsonObject.put("content_id", mShareBean.contentId)
                jsonObject.put("content_name", mShareBean.contentName)
                jsonObject.put("share_way", shareChannel)
                jsonObject.put("type", mShareBean.contentType)
                jsonObject.put("content_resource", "App")
                sensorsData.track("share_button_did_click", jsonObject)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        mShareWay = shareWay
        // Failing to show the progress dialog is caught, so the share call below still runs.
        try {
            mLoadingProgressDialog = ProgressDialogUtil.progress(activity, "请稍后")
            mLoadingProgressDialog!!.show()
        } catch (exception: Exception) {
            exception.printStackTrace()
        }

        // Puts the chosen channel on the bean so ThirdPartyManager knows which target to share to.
        mShareBean.shareWay = mShareWay
        // The host must be an Activity. The outcome is not returned here; it arrives later through
        // onEvent.
        ThirdPartyManager.getInstance(context!!.applicationContext).share(activity as Activity, mShareBean)
    }

    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values.
        return (dpValue * scale + 0.5f).toInt()
    }

    override fun onDestroy() {
        super.onDestroy()
        // 弹窗销毁时一并关闭宿主 Activity
        try {
            if (null != activity) {
                // Because of this, closing the sheet by any route (cancel, outside tap, copy, save
                // or a share result) also ends the host activity.
                activity!!.finish()
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    fun copyText() {
        // The toast is shown only when CopyUtil reports that the copy succeeded.
        if (CopyUtil.copyText(context, mShareBean.pasteText)) {
            Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Receives the share result posted on EventBus. It closes the progress dialog (and with it the
     * sheet), then removes a file in FileUtil's custom directory named after the image string's
     * hashCode. Success reports the stored channel only when both the callback and the channel are
     * set; failure reports false with no channel.
     */
    @Subscribe
    fun onEvent(bean: BaseLoginBean) {
        dismissProgressDialog()
        if (!TextUtils.isEmpty(mShareBean.image)) {
            val file = File("${FileUtil.getCustomDir()}${mShareBean.image!!.hashCode()}")
            if (file.exists()) {
                file.delete()
            }
        }
        if (bean.errorCode == BaseLoginBean.ErrorCode.SUCCESS) {
            if (mCallBack != null && mShareWay != null) {
                mCallBack!!.onShareCallBack(true, mShareWay)
            }
        } else {
            mCallBack?.onShareCallBack(false, null)
        }

    }

    private fun dismissProgressDialog() {
        try {
            // The sheet is dismissed only when the progress dialog was showing. Opening the panel
            // normally leaves it alone, but returning from a share attempt closes it.
            if (mLoadingProgressDialog != null && mLoadingProgressDialog!!.isShowing) {
                mLoadingProgressDialog!!.dismiss()
                dismissAllowingStateLoss()
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }

    }

    private fun saveImageToGallery(context: Context, path: String) {
        // Creates the Pictures folder under the external storage root if it is missing, and names
        // the copy with a millisecond timestamp so names rarely collide.
        val appDir = File(Environment.getExternalStorageDirectory(), "Pictures")
        if (!appDir.exists()) {
            appDir.mkdir()
        }
        val fileName = System.currentTimeMillis().toString() + ".jpg"
        val dstFile = File(appDir, fileName)
        FileUtil.copyFile(path, dstFile.path, true)
        try {
            // insertImage adds the image to the media store, after which the temporary copy is
            // deleted. If that fails, the copy stays on disk and the toast shows its path instead.
            val imageUrl = MediaStore.Images.Media.insertImage(context.contentResolver,
                    dstFile.absolutePath, fileName, null)
            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(imageUrl)))
            Toast.makeText(context, "图片已保存到相册", Toast.LENGTH_SHORT).show()
            if (dstFile.exists()) {
                dstFile.delete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(context, "图片已保存到：${dstFile.path}", Toast.LENGTH_SHORT).show()
        }

    }

    override fun onResume() {
        super.onResume()
        // When the user comes back from the third-party app, this closes any leftover progress
        // dialog and the sheet, even if no EventBus result has arrived.
        dismissProgressDialog()
    }
}
