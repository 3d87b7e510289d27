/*
 * Serves one React Native share request, then closes. init parses a JSON "data" extra into a
 * ShareBean, makes sure the bean points at a local image file, and opens the share plugin under
 * ShareCallBackUtil.SHARE_REQUEST_CODE. The image is either the bundled launcher icon or, when
 * shareImageUrl is set, a picture downloaded asynchronously behind a progress dialog.
 * onActivityResult reports the outcome to JavaScript as an "onShareResult" event through the React
 * plugin and finishes. The activity also finishes early when the share plugin, the extra or valid
 * JSON is missing, or when the download fails.
 */
package com.veldevia.user.ui.login

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils

import com.veldevia.base.ui.BaseActivity
import com.veldevia.base.util.ToastUtil
import com.veldevia.base.util.image.ImageUtil
import com.veldevia.lib.base.utils.ShareCallBackUtil
import com.veldevia.lib.imageloader.ImageLoaderUtil
import com.veldevia.lib.third.common.share.ShareBean
import com.veldevia.lib.third.common.share.ShareWay
import com.veldevia.lib.third.inter.PluginsManager
import com.veldevia.lib.util.ProgressDialogUtil
import com.veldevia.user.R

import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONObject

class RNShareResultActivity : BaseActivity() {
    /**
     * Starts true and is cleared on the first onResume, so later resumes, such as returning from
     * the share UI, can be told apart.
     */
    internal var firstOnResume: AtomicBoolean = AtomicBoolean(true)

    override fun init() {
        setSwipeBackEnable(false)
        // Without a share plugin there is nothing to open, so the activity closes at once.
        if (PluginsManager.getShare() == null) {
            finish()
            return
        }
        if (intent.hasExtra("data")) {
            try {
                // Malformed JSON throws here and lands in the outer catch, which finishes the
                // activity; missing keys come back from optString as empty strings.
                val jsonObject = JSONObject(intent.getStringExtra("data"))
                val panelTitle = jsonObject.optString("panelTitle")
                val shareImageUrl = jsonObject.optString("shareImageUrl")
                val shareTitle = jsonObject.optString("shareTitle")
                val shareDescription = jsonObject.optString("shareDescription")
                val shareUrl = jsonObject.optString("shareUrl")

                val shareWay = jsonObject.optString("shareWay")

                val bean = ShareBean(panelTitle, shareUrl, shareTitle, shareDescription, shareImageUrl)
                bean.shareType = ShareBean.Normal
                // Only a non-empty shareWay replaces the bean's default way.
                if (shareWay != null && shareWay.isNotEmpty()) {
                    bean.shareWay = ShareWay.getWay(shareWay)
                }
                if (PluginsManager.getShare() != null) {
                    // An empty image URL falls back to the launcher icon, saved to a file so the
                    // plugin gets a path just as in the download case.
                    if (TextUtils.isEmpty(shareImageUrl)) {
                        val bitmap = BitmapFactory.decodeResource(mContext.resources, R.mipmap.share_ic_launcher)
                        bean.image = ImageUtil.saveShareImage(mContext, bitmap)
                        // The share request code is what onActivityResult matches to report the share
                        // result.
                        PluginsManager.getShare().openShare(mContext, ShareCallBackUtil.SHARE_REQUEST_CODE, bean)
                    } else {
                        // The dialog stays up until the image callback fires; both callbacks
                        // dismiss it.
                        val progress = ProgressDialogUtil.progress(mContext, R.string.loading)
                        progress.show()
                        ImageLoaderUtil.displayImage(mContext, shareImageUrl, R.mipmap.share_ic_launcher, object : ImageLoaderUtil.SimpleImageLoadingCallBack() {
                            override fun onSuccess(bitmap: Bitmap) {
                                super.onSuccess(bitmap)
                                try {
                                    progress.dismiss()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                                // The downloaded bitmap is saved to a file, and that path is set
                                // on the bean before the share UI opens.
                                val path = ImageUtil.saveShareImage(mContext, bitmap)
                                bean.image = path
                                PluginsManager.getShare().openShare(mContext, ShareCallBackUtil.SHARE_REQUEST_CODE, bean)
                            }

                            // A failed download shows an error toast and closes the activity
                            // without opening the share UI.
                            override fun onFail() {
                                super.onFail()
                                progress.dismiss()
                                ToastUtil.getInstance().showToast("下载分享图片失败")
                                this@RNShareResultActivity.finish()
                            }
                        })
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                finish()
            }

            return
        }
        // Reached only when the intent has no "data" extra.
        finish()
    }

    override fun layoutRes(): Int = 0

    /**
     * Any result finishes the activity, including results for other request codes, after the share
     * result has been forwarded.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ShareCallBackUtil.SHARE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // A RESULT_OK reply must carry an Intent, since the !! throws when data is null.
                val type = data!!.getStringExtra("type")
                if (PluginsManager.getReact() != null) {
                    // The payload is a map such as {"type": <ShareCallBackUtil.getTypeStr(type)>},
                    // which sendBroadCast converts to JSON before emitting.
                    PluginsManager.getReact().sendBroadCast(mContext, "onShareResult", hashMapOf("type" to ShareCallBackUtil.getTypeStr(type)))
                }
            } else {
                if (PluginsManager.getReact() != null) {
                    // A cancelled or failed share still emits the event, with a null payload.
                    PluginsManager.getReact().sendBroadCast(mContext, "onShareResult", null)
                }
            }

        }
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Prints on every resume after the first.
        if (!firstOnResume.get()) {
            println("seco")
        }
        this.firstOnResume.set(false)
    }
}
