/*
 * Shows a full-screen invite popup that composes a promo picture with the logged-in user's QR code
 * and lets the user share a second composed picture. init gets the HomeSpecialBean from either a
 * serialized extra or URI query parameters. It then starts two independent image-loading chains:
 * one builds the bitmap shown on screen, and the other builds the bitmap used for sharing. The
 * share buttons stay inert until the second chain finishes. The share result returns through
 * onActivityResult, which checks the same request code used in onShareBtnClick.
 */
package com.veldevia.app.ui.dialog

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View

import butterknife.BindView
import butterknife.OnClick

import com.veldevia.app.R
import com.veldevia.app.broadcast.VeldeviaPushReceiver
import com.veldevia.app.shared.VeldeviaCommonShared
import com.veldevia.base.ui.BaseActivity
import com.veldevia.base.util.ToastUtil
import com.veldevia.base.util.image.ImageUtil
import com.veldevia.base.util.intent.ActivityBuilder
import com.veldevia.lib.analytics.AnalyticsUtil
import com.veldevia.lib.base.eventbus.HomeSpecialBean
import com.veldevia.lib.base.shared.CommonShared
import com.veldevia.lib.base.utils.DialogUtil
import com.veldevia.lib.base.utils.H5Url
import com.veldevia.lib.base.utils.ShareCallBackUtil
import com.veldevia.lib.base.widget.CustomDialog
import com.veldevia.lib.imageloader.ImageLoaderUtil
import com.veldevia.lib.imageloader.SimpleImageView
import com.veldevia.lib.third.common.share.ShareBean
import com.veldevia.lib.third.common.share.ShareWay
import com.veldevia.lib.third.inter.PluginsManager
import com.veldevia.lib.util.NetworkUtil
import com.veldevia.lib.util.Utils
import com.veldevia.user.dao.UserDaoHelper

import org.json.JSONObject

/**
 * Popup activity with no toolbar and no swipe-back, driven entirely by the bean loaded in init.
 */
class HomeScreenDialogWithShareActivity : BaseActivity() {

    @BindView(R.id.image)
    lateinit var mImage: SimpleImageView
    /**
     * Stays null only when init finishes early; otherwise it is filled from the "bean" extra or
     * the URI parameters.
     */
    internal var bean: HomeSpecialBean? = null

    /**
     * Composed picture shown in mImage, set asynchronously once both its images load.
     */
    var mCompleteBitmap: Bitmap? = null
    /**
     * Composed picture used for sharing; it is never displayed, and sharing is skipped while it is
     * null.
     */
    var mCompleteShareBitmap: Bitmap? = null

    override fun layoutRes(): Int {
        return R.layout.activity_home_screen_dialog_with_share
    }

    override fun needDefaultToolBar(): Boolean {
        return false
    }

    override fun init() {
        if (intent == null || !intent.hasExtra("bean")) {
            // Without the "bean" extra the URI is the only source, so a missing URI closes the
            // popup before anything loads.
            val data = intent.data ?: run {
                finish()
                return
            }
            val params = Utils.getUriParams(data)
            bean = HomeSpecialBean()
            // The two picture URLs arrive encoded inside the query string and are decoded before
            // loading; title is used as is.
            bean!!.pic_url = NetworkUtil.urlDecode(params["pic_url"])
            bean!!.title = params["title"]
            bean!!.share_pic_url = NetworkUtil.urlDecode(params["share_pic_url"])
        } else {
            val serializableExtra = intent.getSerializableExtra("bean")
            bean = serializableExtra as HomeSpecialBean
        }
        setSwipeBackEnable(false)

        //所需数据判断
        val loginUser = UserDaoHelper.getInstance().loginUser ?: run {
            finish()
            return
        }
        ImageLoaderUtil.displayImage(mContext, bean?.pic_url, object : ImageLoaderUtil.SimpleImageLoadingCallBack() {
            override fun onSuccess(mainImage: Bitmap?) {
                super.onSuccess(mainImage)
                val qrCodeUrl = H5Url.GET_QRCODE
                // The displayed picture uses the static host of the QR endpoint, for example a
                // host "api-x" becomes "api-static-x" and "api.x" becomes "api-static.x"; the
                // share chain below keeps the original host.
                val smallQrCodeUrl = qrCodeUrl.replace("api-", "api-static-")
                        .replace("api.", "api-static.")
                //smallqrCodeUrl 二维码小图链接
                ImageLoaderUtil.displayImage(mContext, "$smallQrCodeUrl?user_id=${loginUser.user_id}", object : ImageLoaderUtil.SimpleImageLoadingCallBack() {
                    override fun onSuccess(erweima: Bitmap?) {
                        super.onSuccess(erweima)
                        generateImage(mainImage, erweima)
                    }
                })
            }

            fun generateImage(mainImage: Bitmap?, erweima: Bitmap?) {
                mCompleteBitmap = ScreenDialogImageFactory.getCompleteImage(mainImage, erweima, loginUser.nickname)
                mImage.setImageBitmap(mCompleteBitmap) //二维码和图片合成
            }
        })

        //为分享功能加载拼合图片
        ImageLoaderUtil.displayImage(mContext, bean?.share_pic_url, object : ImageLoaderUtil.SimpleImageLoadingCallBack() {
            override fun onSuccess(mainImage: Bitmap?) {
                super.onSuccess(mainImage)
                ImageLoaderUtil.displayImage(mContext, "${H5Url.GET_QRCODE}?user_id=${loginUser.user_id}", object : ImageLoaderUtil.SimpleImageLoadingCallBack() {
                    override fun onSuccess(erweima: Bitmap?) {
                        super.onSuccess(erweima)
                        generateImage(mainImage, erweima)
                    }
                })
            }

            fun generateImage(mainImage: Bitmap?, erweima: Bitmap?) {
                mCompleteShareBitmap = ScreenDialogImageFactory.getCompleteImage(mainImage, erweima, loginUser.nickname) //拼合分享图片
            }
        })

        // Records that the home popup has been shown, before any image has finished loading.
        setLastShowTime()

        /**
         * 首页_拉新_弹屏[用户]
         */
        val jsonObject = JSONObject()
        jsonObject.put("home_invited_name", bean?.title)
        jsonObject.put("home_invited_activity", "弹屏启动")
        AnalyticsUtil.track("home_invited_showscreen", jsonObject)
    }

    /**
     * Empty override of the base back-key hook.
     */
    override fun onKeyBack() {}

    @OnClick(R.id.image)
    fun onImageClick(view: View) {
        // Taps do nothing unless the bean carries an inner_url, which is then routed like a push
        // link.
        if (!TextUtils.isEmpty(bean?.inner_url)) {
            VeldeviaPushReceiver.startActivityByUri(mContext, bean?.inner_url)
        }
    }

    @OnClick(R.id.closeBtn)
    fun onCloseBtnClick(view: View) {
        // The flag is set before the dialog appears, so the explanatory dialog is shown at most
        // once. On that first close, only the confirm button finishes the activity, while the
        // other button leaves the popup open. Later closes show a toast and finish at once.
        if (VeldeviaCommonShared.getInstance().isFirstCloseHomeScreenWithShare) {
            VeldeviaCommonShared.getInstance().setFirstCloseHomeScreenWithShare()
            DialogUtil.show(mContext, "邀请卡可在“我的”右上方“我的消息-活动推荐”中查看", "我知道了", null, CustomDialog.OnClickListener { dialog, which -> closeActivity() }, CustomDialog.OnClickListener { dialog, which -> })
        } else {
            ToastUtil.getInstance().showToast("邀请卡可在“我的”右上方“我的消息-活动推荐”中查看")
            closeActivity()
        }
    }

    /**
     * Each path that closes the popup comes through here, so the close event is tracked before
     * finish.
     */
    private fun closeActivity() {
        val jsonObject = JSONObject()
        jsonObject.put("home_invited_activity", "拉新弹屏关闭")
        AnalyticsUtil.track("home_invited_showscreen", jsonObject)
        finish()
    }

    @OnClick(R.id.share_weixin, R.id.share_circle)
    fun onShareBtnClick(view: View) {
        // Nothing happens until the share bitmap has been composed and a share plugin is
        // available.
        if (PluginsManager.getShare() != null && mCompleteShareBitmap != null) {
            // The bitmap is saved to storage and only the resulting path is handed to the share
            // plugin.
            val path = ImageUtil.saveShareImageHighQuality(view.context, mCompleteShareBitmap)
            val shareBean = ShareBean()
            shareBean.image = path
            shareBean.shareType = ShareBean.image
            val jsonObject = JSONObject()
            // The clicked button decides both the share target and the label in the tracked event.
            when (view.id) {
                R.id.share_circle -> {
                    jsonObject.put("home_invited_activity", "朋友圈")
                    shareBean.shareWay = ShareWay.WeCircle
                }
                R.id.share_weixin -> {
                    jsonObject.put("home_invited_activity", "微信好友")
                    shareBean.shareWay = ShareWay.WeChat
                }
            }
            // The share request code must match the check in onActivityResult.
            PluginsManager.getShare().openShare(this, ShareCallBackUtil.SHARE_REQUEST_CODE, shareBean)
            AnalyticsUtil.track("home_invited_showscreen", jsonObject)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results for the share request code count; the "type" extra is turned
        // into the reported share way.
        if (requestCode == ShareCallBackUtil.SHARE_REQUEST_CODE && resultCode == RESULT_OK) {//分享后续事情
            val shareWay = ShareCallBackUtil.getTypeStr(data?.getStringExtra("type"))
            try {
                val jo = JSONObject()
                jo.put("type", "分享拉新弹屏")
                jo.put("share_way", shareWay)
                AnalyticsUtil.track("share", jo)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // As with closing, the dialog appears only after the first successful share, and later
            // shares get a toast.
            if (VeldeviaCommonShared.getInstance().isFirstShareHomeScreenWithShare) {
                VeldeviaCommonShared.getInstance().setFirstShareHomeScreenWithShare()
                DialogUtil.show(mContext, "分享成功", "可在“我的-邀请好友-您的邀请记录”中查看邀请进度", "我知道了", null, null, CustomDialog.OnClickListener { dialog, which -> }, CustomDialog.OnClickListener { dialog, which -> })
            } else {
                ToastUtil.getInstance().showToast("可在“我的-邀请好友-您的邀请记录”中查看邀请进度")
            }
        }
    }

    override fun needTranslucentStatus(): Boolean {
        return false
    }

    companion object {

        private fun setLastShowTime() {
            CommonShared.getInstance().setHomeFirstShowPopup()
        }

        /**
         * 有返回值的启动Activity的方法
         */
        fun start(context: Context, requestCode: Int, bean: HomeSpecialBean) {
            ActivityBuilder(context, HomeScreenDialogWithShareActivity::class.java)
                    .extra("bean", bean)
                    .startForResult(requestCode)
        }
    }
}
