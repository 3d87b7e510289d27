/*
 * Connects a hosted web page to native sharing, opening links, phone binding, collecting and A/B
 * test lookup by registering named JS bridge handlers on the page's BridgeWebView. Each handler
 * that starts another screen stores its CallBackFunction in a field. onActivityResult later picks
 * the stored callback by request code and answers the page. The share path parses the page's JSON
 * into H5ShareBean and builds a ShareBean. It then fetches or saves the share image while a
 * progress dialog shows, and openSharePanel downloads any preview image before handing the bean to
 * the share plugin. Collect state is pushed back into the page through changeCollectBtnState.
 */
package com.veldevia.lib.web.share

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.github.lzyzsd.jsbridge.SimpleBridgeHandler
import com.veldevia.base.util.ToastUtil
import com.veldevia.base.util.image.ImageUtil
import com.veldevia.http.okhttp.DownloadUtils
import com.veldevia.lib.abtest.ABTest
import com.veldevia.lib.analytics.AnalyticsUtil
import com.veldevia.lib.base.bean.collect.CollectBean
import com.veldevia.lib.base.impl.BaseCollectPresenterImpl
import com.veldevia.lib.base.interfaces.collect.IBaseCollectPresenter
import com.veldevia.lib.base.interfaces.collect.IBaseCollectView
import com.veldevia.lib.base.utils.GoPraiseDialogUtil
import com.veldevia.lib.base.utils.LoginUtil
import com.veldevia.lib.base.utils.ShareCallBackUtil
import com.veldevia.lib.imageloader.ImageLoaderUtil
import com.veldevia.lib.third.common.share.ShareBean
import com.veldevia.lib.third.common.share.ShareWay
import com.veldevia.lib.third.inter.PluginsManager
import com.veldevia.lib.util.FileUtil
import com.veldevia.lib.util.GsonUtil
import com.veldevia.lib.util.LogUtil
import com.veldevia.lib.util.ProgressDialogUtil
import com.veldevia.lib.web.BaseVeldeviaTrackWebActivity
import com.veldevia.lib.web.R
import com.veldevia.user.dao.UserDaoHelper
import com.veldevia.user.ui.bind.BindPhoneActivity
import java.io.Serializable
import java.util.Date
import org.json.JSONException
import org.json.JSONObject

/**
 * init and registerHandler both call super first, so the base class's setup runs before the
 * presenters and handlers added here.
 */
abstract class BaseVeldeviaShareWebActivity : BaseVeldeviaTrackWebActivity(), IWebShareView,
    IBaseCollectView {
    /**
     * Created in init; onActivityResult uses it to award score after a successful share of a page
     * that has a documentId, and skips that step while it is null.
     */
    internal var presenter: IWebSharePresenter? = null
    /**
     * Created in init; the collect handler skips the request while this is still null.
     */
    internal var mCollectPresenter: IBaseCollectPresenter? = null
    /**
     * Holds the callback of the most recent share request. A later share call overwrites it, so
     * only the latest page request is answered with 1 after RESULT_OK.
     */
    internal var shareCallBack: CallBackFunction? = null
    /**
     * Holds the callback of the latest open call. It pairs with mOpenRequestCode, where -1 means
     * no result is awaited, and onActivityResult resets that code to -1 once it answers.
     */
    internal var mOpenCallBackFunction: CallBackFunction? = null
    internal var mOpenRequestCode = -1
    /**
     * These are the download targets for the shared image and the preview image: the share
     * directory plus "share" or "show". They are lazy, so context is read only when a share first
     * needs them.
     */
    val sharePath by lazy { FileUtil.getShareDir(context) + "share" }
    val showPath by lazy { FileUtil.getShareDir(context) + "show" }
    /**
     * Holds the last parsed share request, so openSharePanel and onActivityResult can read its
     * preview URL and analytics fields after the asynchronous steps finish.
     */
    internal var mH5ShareBean: H5ShareBean? = null

    /**
     * The loading dialog shown while share images load; each branch of the share flow dismisses
     * it, either directly or through openSharePanel.
     */
    var progressDialog: ProgressDialog? = null
    /**
     * Answered with true or false when a result for BIND_PHONE_REQUEST_CODE returns.
     */
    private var bindPhoneCallBackFunction: CallBackFunction? = null

    /**
     * Presenters are created after the base init. The handlers check the presenter fields for
     * null, so a call that arrives earlier skips that work instead of using them.
     */
    override fun init() {
        super.init()
        presenter = WebSharePresenterImpl(this)
        mCollectPresenter = BaseCollectPresenterImpl(this)
    }

    /**
     * Registers share and open here, then the bind phone, collect and A/B test handlers. Each cast
     * assumes mWebView is a BridgeWebView.
     */
    override fun registerHandler() {
        super.registerHandler()
        (mWebView as BridgeWebView).registerHandler("share", object : SimpleBridgeHandler() {
            // Apart from storing the callback, this does nothing if no share plugin is present.
            // Example: data with needSaveBtn true and a pasteText adds Copy and then Save to the
            // panel buttons. If imageOnly is false and there is an image URL, the image is loaded,
            // a high-quality copy is saved, and the panel opens.
            override fun handler(data: String, function: CallBackFunction) {
                super.handler(data, function)
                shareCallBack = function
                if (PluginsManager.getShare() != null) {
                    mH5ShareBean = GsonUtil.jsonToBean(data, H5ShareBean::class.java)
                    val bean = ShareBean()
                    bean.contentId = mH5ShareBean?.documentId
                    bean.contentName = mH5ShareBean?.documentName
                    bean.contentType = mH5ShareBean?.type
                    bean.title = mH5ShareBean?.title
                    bean.description = mH5ShareBean?.description
                    bean.url = mH5ShareBean?.url
                    bean.isNeedSaveBtn = mH5ShareBean?.needSaveBtn
                    bean.title = mH5ShareBean?.title
                    bean.shareType = ShareBean.Normal
                    bean.pasteText = mH5ShareBean?.pasteText
                    bean.pasteTextTitle = mH5ShareBean?.pasteTextTitle
                    bean.panelTitle = mH5ShareBean?.panelTitle
                    bean.saveBtnTitle = mH5ShareBean?.saveBtnTitle
                    bean.image = mH5ShareBean?.image
                    bean.showImageUrl = mH5ShareBean?.showImageUrl
                    // shareWay is set only when the page names one; otherwise the ShareBean's own
                    // value is kept.
                    if (!mH5ShareBean?.shareType.isNullOrEmpty()) {
                        bean.shareWay = ShareWay.getWay(mH5ShareBean?.shareType)
                    }

                    // Copy is added before Save, so when both apply, Copy comes first among the
                    // added buttons.
                    if (!mH5ShareBean?.pasteText.isNullOrEmpty()) {
                        bean.panelBtns.add(ShareWay.Copy)
                    }
                    if (mH5ShareBean?.needSaveBtn!!) {
                        bean.panelBtns.add(ShareWay.Save)
                    }

                    // Shown before any image work starts; the branches below and openSharePanel
                    // close it.
                    progressDialog = ProgressDialogUtil.progress(mContext, R.string.loading)
                    progressDialog?.show()
                    // There are three cases. A link share takes its thumbnail from the page image
                    // or from the launcher icon. An image-only share downloads the image file. An
                    // image-only request without an image just closes the dialog.
                    if (!mH5ShareBean!!.imageOnly) {
                        if (!mH5ShareBean!!.image.isNullOrEmpty()) {
                            // A time query parameter is appended so each request URL differs; for
                            // example, .../a.png becomes .../a.png?time= followed by the current
                            // milliseconds.
                            ImageLoaderUtil.displayImage(mContext,
                                mH5ShareBean!!.image + "?time=" + Date().time,
                                R.mipmap.share_ic_launcher,
                                object : ImageLoaderUtil.SimpleImageLoadingCallBack() {
                                    override fun onSuccess(bitmap: Bitmap) {
                                        bean.image =
                                            ImageUtil.saveShareImageHighQuality(mContext, bitmap)
                                        openSharePanel(bean)
                                    }

                                    // On failure the panel is not opened, so the page's share
                                    // callback receives no answer from this request.
                                    override fun onFail() {
                                        super.onFail()
                                        try {
                                            if (progressDialog != null) {
                                                progressDialog!!.dismiss()
                                            }
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }

                                        ToastUtil.getInstance().showToast("获取分享图片失败")
                                    }
                                })
                        } else {
                            // With no page image, the launcher icon is saved as the thumbnail and
                            // the panel opens at once.
                            bean.image = ImageUtil.saveShareImage(
                                mContext,
                                BitmapFactory.decodeResource(
                                    resources,
                                    R.mipmap.share_ic_launcher
                                )
                            )
                            openSharePanel(bean)
                        }
                    } else if (!mH5ShareBean!!.image.isNullOrEmpty()) {
                        //仅分享图片时去掉第四个面板按钮
                        bean.panelBtns.removeAt(3)
                        // The image is downloaded into sharePath and its local path replaces the
                        // URL. On success shareType switches to image, so the plugin receives a
                        // file share rather than a link.
                        DownloadUtils.load(mH5ShareBean!!.image, sharePath,
                            object : DownloadUtils.MCallback {
                                override fun onFailure() {
                                    try {
                                        if (progressDialog != null) {
                                            progressDialog!!.dismiss()
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                    ToastUtil.getInstance().showToast("获取分享图片失败")
                                }

                                override fun onResponse(resPath: String?) {
                                    bean.image = resPath
                                    bean.shareType = ShareBean.image
                                    openSharePanel(bean)
                                }
                            })
                    } else {
                        // An image-only request without an image has nothing to share, so the
                        // dialog closes and the panel never opens.
                        progressDialog?.dismiss()
                    }
                }
            }
        })

        (mWebView as BridgeWebView).registerHandler("open", object : SimpleBridgeHandler() {
            // Opens the url with ACTION_VIEW. Example: {"url":"...","code":7} starts for result
            // with 7 and later answers the page with the result extras. Without code, or with a
            // negative code, it starts normally and no answer is sent. Malformed JSON or a failed
            // start is caught and printed, and the page gets no reply.
            override fun handler(data: String, function: CallBackFunction) {
                super.handler(data, function)
                try {
                    mOpenCallBackFunction = function
                    val params = JSONObject(data)
                    val url = params.optString("url")
                    // Reset first so that a code left over from an earlier call cannot apply to
                    // this one.
                    mOpenRequestCode = -1
                    if (params.has("code")) {
                        mOpenRequestCode = params.optInt("code")
                    }
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    if (mOpenRequestCode > -1) {
                        startActivityForResult(intent, mOpenRequestCode)
                    } else {
                        startActivity(intent)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })

        registerBindPhoneByNative()
        registerCollect()
        registerGetABTest()
    }

    fun registerBindPhoneByNative() {
        (mWebView as BridgeWebView).registerHandler("bindPhone", object : SimpleBridgeHandler() {
            // The callback is stored before the login check. Without a logged-in user, the login
            // screen opens instead, and the callback is answered only if a bind result arrives
            // later.
            override fun handler(data: String, function: CallBackFunction) {
                super.handler(data, function)
                bindPhoneCallBackFunction = function
                if (!UserDaoHelper.getInstance().hasLoginUser()) {
                    LoginUtil.startLoginActivity(mContext)
                    return
                }
                BindPhoneActivity.start(mContext, BIND_PHONE_REQUEST_CODE)
            }
        })
    }

    private fun registerGetABTest() {
        (mWebView as BridgeWebView).registerHandler("getABTest", object : SimpleBridgeHandler() {
            // Answers immediately with the valid test serialized to JSON; on any exception the
            // page gets no answer.
            override fun handler(data: String, function: CallBackFunction) {
                super.handler(data, function)
                try {
                    val test = ABTest.getInstance().validTest
                    val s = GsonUtil.ObjectToJson(test)
                    function.onCallBack(s)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })
    }

    private fun registerCollect() {
        (mWebView as BridgeWebView).registerHandler("collect", object : SimpleBridgeHandler() {
            // Login is required before anything is parsed. The keys detailId, collectType and
            // state are read lazily, whenever the presenter calls the CollectBean's getters, not
            // up front.
            override fun handler(data: String, function: CallBackFunction) {
                super.handler(data, function)
                if (!UserDaoHelper.getInstance().hasLoginUser()) {
                    LoginUtil.startLoginActivity(mContext)
                    return
                }
                try {
                    val json = JSONObject(data)

                    if (mCollectPresenter != null) {

                        mCollectPresenter!!.doCollect(object : CollectBean {
                            // Stays null until setCollected is called; until then, isCollected
                            // derives its value from the page's state field.
                            internal var isCollect: Boolean? = null
                            override fun getCollectId(): String? {
                                    try {
                                        return json.getString("detailId")
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                    }

                                    return null
                                }

                            override fun getCollectName(): String = ""

                            // A missing or non-integer collectType falls back to 123.
                            override fun getCollectType(): Int {
                                    try {
                                        return json.getInt("collectType")
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                    }

                                    return 123
                                }

                            // Before setCollected is called, this returns the negation of the
                            // page's state: "true" gives false and "false" gives true. toBoolean
                            // treats any text other than true, ignoring case, as false, so "yes"
                            // gives true. A missing state key falls through to false.
                            override fun isCollected(): Boolean {
                                    //原来的状态
                                    if (isCollect == null) {
                                        try {
                                            val state = json.getString("state")
                                            val b = state.toBoolean()
                                            return !b
                                        } catch (e: JSONException) {
                                            e.printStackTrace()
                                        }

                                    }
                                    return isCollect ?: false
                                }
                            // Once set, this value replaces the JSON-derived state for all later
                            // isCollected calls on this bean.
                            override fun setCollected(collected: Boolean) {
                                    isCollect = collected
                                }
                        }
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })
    }

    /**
     * With no preview image, the dialog closes and the share plugin opens immediately. Otherwise
     * the preview is downloaded from mH5ShareBean's URL into showPath. On success its local path
     * replaces showImageUrl before the plugin opens; on failure only a toast appears.
     */
    internal fun openSharePanel(shareBean: ShareBean) {
        if (TextUtils.isEmpty(shareBean.showImageUrl)) {
            if (progressDialog != null) {
                progressDialog!!.dismiss()
            }

            PluginsManager.getShare().openShare(mContext, ShareCallBackUtil.SHARE_REQUEST_CODE, shareBean)
        } else {
            DownloadUtils.load(mH5ShareBean!!.showImageUrl, showPath, object : DownloadUtils.MCallback {
                override fun onFailure() {
                    try {
                        if (progressDialog != null) {
                            progressDialog!!.dismiss()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    ToastUtil.getInstance().showToast("获取分享图片失败")
                }

                override fun onResponse(resPath: String?) {
                    shareBean.showImageUrl = resPath
                    if (progressDialog != null) {
                        progressDialog!!.dismiss()
                    }

                    PluginsManager.getShare().openShare(mContext, ShareCallBackUtil.SHARE_REQUEST_CODE, shareBean)
                }
            })
        }

    }

    /**
     * Dispatches by request code. Share results, open results and bind-phone results each answer
     * the callback stored by their own handler.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The share branch is skipped when an open call used the same request code, so such a
        // result goes to the open branch instead.
        if (requestCode == ShareCallBackUtil.SHARE_REQUEST_CODE && requestCode != mOpenRequestCode) {
            if (resultCode == Activity.RESULT_OK) {

                if (shareCallBack != null) {
                    // The page learns of success through the string 1; other result codes leave
                    // its callback unanswered.
                    shareCallBack!!.onCallBack("1")
                }
                var type: String? = null
                if (data != null) {
                    type = data.getStringExtra("type")
                }

                val way = ShareCallBackUtil.getTypeStr(type)
                // A current url containing invitation_fixed is tracked as an invite with the
                // chosen way. Otherwise, a share whose request carried a documentId is tracked and
                // scored.
                if (!TextUtils.isEmpty(url) && url.indexOf("invitation_fixed") > -1) {
                    try {
                        val json = JSONObject()
                        json.put("invite_way", way)
                        AnalyticsUtil.track("invite_friend", json)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                } else if (mH5ShareBean != null) {
                    if (!TextUtils.isEmpty(mH5ShareBean!!.documentId)) {
                        try {
                            val json = JSONObject()
                            json.put("type", mH5ShareBean!!.type)
                            json.put("share_way", way)
                            json.put("content_id", mH5ShareBean!!.documentId)
                            json.put("content_name", mH5ShareBean!!.documentName)
                            // share_type is added to the event only when the page supplied one.
                            if (!TextUtils.isEmpty(mH5ShareBean!!.shareType)) {
                                json.put("share_type", mH5ShareBean!!.shareType)
                            }

                            AnalyticsUtil.track("share", json)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        if (presenter != null) {
                            presenter!!.addScoreAfterShare(mH5ShareBean!!.documentId, type, mH5ShareBean!!.type)
                        }
                    }
                }
            }

            // Shown after every share result, whether or not it was RESULT_OK.
            GoPraiseDialogUtil.show(mContext, "分享")
        } else if (requestCode == mOpenRequestCode) {
            // Cleared before answering, so a later unrelated result with the same code is not
            // treated as this open.
            mOpenRequestCode = -1
            try {
                if (mOpenCallBackFunction != null) {
                    var extras: Bundle? = null
                    if (resultCode == Activity.RESULT_OK) {
                        if (data != null) {
                            extras = data.extras
                        }
                        // Every extra is copied into a flat JSON object; for example, extras
                        // {token="ab", n=2} become {"token":"ab","n":2}. RESULT_OK without data
                        // yields {}, and any other result code answers null.
                        val bundle = extras ?: Bundle()
                        val keys = bundle.keySet()
                        val json = JSONObject()
                        for (key in keys) {
                            json.put(key, bundle.get(key))
                        }
                        mOpenCallBackFunction!!.onCallBack(json.toString())
                    } else {
                        mOpenCallBackFunction!!.onCallBack(null)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else if (requestCode == BIND_PHONE_REQUEST_CODE) {
            // The page receives the string true or false.
            val isSuccess = resultCode == Activity.RESULT_OK
            if (bindPhoneCallBackFunction != null) {
                bindPhoneCallBackFunction!!.onCallBack(isSuccess.toString() + "")
            }
        }
    }

    /**
     * Sends the page the negated collected flag as a string; for example, a collected bean sends
     * {"state":"false"}, mirroring the negation in isCollected. A toast appears only when the bean
     * is collected.
     */
    override fun changeCollectBtnState(bean: CollectBean?) {
        if (bean != null) {
            if (bean.isCollected) {
                ToastUtil.getInstance().showToast("收藏成功，请去个人中心-我的收藏查看")
            }

            if (mWebView != null) {
                (mWebView as BridgeWebView).callHandler("changeCollectBtnState", "{\"state\":\"" + !bean.isCollected + "\"}"
                ) { data -> LogUtil.d(data) }
            }
        }
    }

    companion object {
        /**
         * Must differ from the share request code and from any code the page passes to open,
         * because onActivityResult checks those first.
         */
        const val BIND_PHONE_REQUEST_CODE = 101
    }


    /**
     * pasteTextTitle, panelTitle and saveBtnTitle start with default labels, and showImageUrl
     * starts empty, which openSharePanel treats as having no preview to download.
     */
    class H5ShareBean : Serializable {
        internal var title: String? = null
        internal var description: String? = null
        internal var url: String? = null
        internal var image: String? = null
        internal var documentId: String? = null
        internal var documentName: String? = null
        internal var type: String? = null
        internal var pasteText: String? = null
        internal var pasteTextTitle = "复制邀请码"
        internal var shareType: String? = null
        internal var needSaveBtn: Boolean = false
        internal var panelTitle = "分享"
        internal var imageOnly: Boolean = false
        internal var saveBtnTitle = "保存"
        internal var showImageUrl = ""
    }
}
