/*
 * Lets the user edit a day-sign card. It loads the main picture named in the DaySignBean passed as
 * "bean", then builds a composite through DaySignImageFactory from that picture, a brand picture,
 * the caption and a school name, and shows it. Caption, new cropped picture and school/brand edits
 * come back through onActivityResult, and each re-runs DaySignHolder.getCustomPic to redraw the
 * preview. The activity holds the bitmaps that the inner holder reads and writes, and
 * mOriginBitmap must be loaded before any composite is built. Save and share build a separate
 * export bitmap through getSaveCustomPic, and the saved flag decides whether closing asks for
 * confirmation.
 */
package com.veldevia.app.ui.daysign

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.veldevia.app.R
import com.veldevia.app.beans.DaySignBean
import com.veldevia.app.widget.DonutProgress
import com.veldevia.base.ui.BaseActivity
import com.veldevia.base.util.ToastUtil
import com.veldevia.base.util.image.ImageUtil
import com.veldevia.base.util.intent.ActivityBuilder
import com.veldevia.dao.user.UserBean
import com.veldevia.lib.analytics.AnalyticsUtil
import com.veldevia.lib.base.utils.ShareCallBackUtil
import com.veldevia.lib.base.widget.CustomDialog
import com.veldevia.lib.imageloader.ImageLoaderUtil
import com.veldevia.lib.imageloader.SimpleImageView
import com.veldevia.lib.third.common.share.ShareBean
import com.veldevia.lib.third.common.share.ShareWay
import com.veldevia.lib.third.inter.PluginsManager
import com.veldevia.lib.util.ACache
import com.veldevia.user.dao.UserDaoHelper
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

import org.json.JSONObject

/**
 * The contract view. The presenter is built in init with this activity.
 */
class DaySignEditActivity : BaseActivity(), DaySignEditContract.View {

    /**
     * Logged-in user read in init. Its school_name is the brand text, and a school-name result
     * overwrites it. Several paths use it with !!, so they expect a user to be logged in.
     */
    internal var mUser: UserBean? = null
    /**
     * Bean from the "bean" extra. picture.picture_url is the main image and picture.picture_text
     * the caption. custom_pic is the brand image URL, and an empty value selects a bundled picture
     * instead.
     */
    private var mBean: DaySignBean? = null
    internal var mDaySignHolder: DaySignEditActivity.DaySignHolder? = null
    internal var mPresenter: DaySignEditContract.Presenter? = null

    /**
     * Without a "bean" extra the activity finishes at once and sets nothing up, so every later
     * mBean!! runs only when the extra was present.
     */
    override fun init() {
        // On API 23 and above the layout draws under the status bar, which uses dark icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            runOnUiThread {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }
        }
        setSwipeBackEnable(false)
        mUser = UserDaoHelper.getInstance().loginUser
        if (intent.hasExtra("bean")) {
            mBean = intent.getSerializableExtra("bean") as DaySignBean
            mDaySignHolder = DaySignHolder(rootView)
            mDaySignHolder!!.bind(mBean)
            mPresenter = DaySignEditPresenterImpl(this)
            // isChange lives in the companion object and is shared by all instances. It is cleared
            // on each open and set only after a school-name result.
            isChange = false
        } else {
            finish()
            return
        }
    }

    /**
     * Main picture, set by getMainImage and by a crop result. generateImage and generateSaveImage
     * read it with !!, so it must be loaded first. mCustomOriginBitmap is the brand picture: a
     * bundled resource or the downloaded custom_pic.
     */
    internal var mOriginBitmap: Bitmap? = null
    internal var mCustomOriginBitmap: Bitmap? = null

    /**
     * Last composite put on screen by showImage. It stays null until the first composite, and
     * while null, saving and the photo viewer do nothing.
     */
    internal var mCompleteBitmap: Bitmap? = null

    /**
     * The crop-error case is checked first because that result code is not RESULT_OK. Every other
     * request code is handled only under RESULT_OK. A typical chain is picker, then crop, then
     * load, then getCustomPic.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            CropImage.getActivityResult(data)?.error?.printStackTrace()
            ToastUtil.getInstance().showToast("图片裁剪失败")
        }
        if (resultCode == Activity.RESULT_OK) {
            // A caption change marks the card unsaved. It redraws only once the main picture is
            // loaded, because generateImage needs mOriginBitmap.
            if (requestCode == ChangeDescriptionRequestCode) {
                saved = false
                mBean!!.picture?.picture_text = data!!.getStringExtra("description")
                if (mOriginBitmap != null) {
                    // Posting to the main looper runs the redraw on the UI thread after this
                    // callback returns.
                    Handler(Looper.getMainLooper()).post(Runnable { mDaySignHolder?.getCustomPic() })
                }
            } else if (requestCode == ImageUtil.REQUEST_GALLERY || requestCode == ImageUtil.REQUEST_CAMERA) {
                // ImageUtil returns the picked file's path. An empty path means nothing was
                // picked, and no crop is started.
                mainImagePath = ImageUtil.onActivityResult(this, requestCode, resultCode, data)
                if (!TextUtils.isEmpty(mainImagePath)) {
                    // Crops to a fixed square (730 by 730 ratio) of at least 100 by 100 pixels.
                    // The result comes back under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                    CropImage.activity(Uri.fromFile(File(mainImagePath))).setAllowCounterRotation(false).setAllowRotation(true)
                            .setAllowFlipping(false).setAspectRatio(730, 730).setMinCropResultSize(100, 100).setFixAspectRatio(true)
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .start(this)
                }
            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                saved = false
                val result = CropImage.getActivityResult(data)
                if (resultCode == Activity.RESULT_OK) {
                    val resultUri = result.uri
                    mainImagePath = resultUri.path
                    if (!TextUtils.isEmpty(mainImagePath)) {
                        // The cropped file is loaded back through the image loader. On success it
                        // replaces the main picture, and the preview is redrawn with the current
                        // brand.
                        ImageLoaderUtil.displayImage(mContext, resultUri.toString(), object : ImageLoaderUtil.SimpleImageLoadingCallBack() {
                            override fun onSuccess(bitmap: Bitmap?) {
                                super.onSuccess(bitmap)
                                mOriginBitmap = bitmap
                                Handler(Looper.getMainLooper()).post(Runnable { mDaySignHolder?.getCustomPic() })
                            }
                        })
                    }
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    val error = result.error
                }
            } else if (requestCode == ShareCallBackUtil.SHARE_REQUEST_CODE) {
                // The share result is only recorded for analytics, with the share way mapped from
                // the "type" extra.
                val type = ShareCallBackUtil.getTypeStr(data?.getStringExtra("type"))
                try {
                    val jsonObject = JSONObject()
                    jsonObject.put("type", "自定义签到分享")
                    jsonObject.put("share_way", type)
                    AnalyticsUtil.track("share", jsonObject)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else if (requestCode == DaySignActivity.ChangeSchoolNameRequestCode) {
                // Ignored until the main picture has loaded. A null name or null customPic keeps
                // the current value. isDelete is applied after customPic, so it wins and empties
                // custom_pic, which makes getCustomPic fall back to a bundled picture.
                if (mOriginBitmap != null && data != null) {
                    val name = data.getStringExtra("schoolName")
                    if (name != null) {
                        mUser!!.school_name = name
                    }
                    val customPicUrl = data.getStringExtra("customPic")
                    if (customPicUrl != null) {
                        mBean!!.custom_pic = customPicUrl
                    }
                    if (data.getBooleanExtra("isDelete", false)) {
                        mBean!!.custom_pic = ""
                    }
                    mDaySignHolder?.getCustomPic()
                    isChange = true
                    // Hands the updated name and brand URL back to the caller when this activity
                    // finishes.
                    val intent = Intent()
                    intent.putExtra("schoolName", mUser!!.school_name)
                    intent.putExtra("customPic", mBean!!.custom_pic)
                    setResult(Activity.RESULT_OK, intent)
                }
            }
        }
    }

    override fun uploadImgSuccess() {

    }

    /**
     * Back goes through the close handler with a null view, so the unsaved-changes prompt applies
     * to it too.
     */
    override fun onKeyBack() {
        mDaySignHolder?.onCloseBtnClick(null)
    }

    override fun layoutRes(): Int {
        return R.layout.activity_home_sign_edit
    }

    override fun needDefaultToolBar(): Boolean {
        return false
    }

    /**
     * Drops the cached entry keyed by ChangeDescriptionActivity.CLASS_NAME. It then deletes the
     * file named by savedImg. When nothing was saved, savedImg is null, File throws, and the empty
     * catch absorbs it.
     */
    override fun onDestroy() {
        super.onDestroy()
        ACache.get(context).remove(ChangeDescriptionActivity.CLASS_NAME)
        try {
            val mediaFile = File(savedImg)
            if (mediaFile.exists()) {
                mediaFile.delete()
            }
        } catch (e: Exception) {

        }

    }

    /**
     * Set only by saveImageToGallery, and only when the MediaStore insert returns a URI.
     */
    var savedImg: String? = null
    /**
     * Starts true. Caption and crop results set it false, and onSaveBtnClick sets it true.
     * onCloseBtnClick reads it.
     */
    var saved = true

    /**
     * Inner class, so it reads and writes the activity's bean, user and bitmaps directly. Its
     * views are bound by ButterKnife to the root view.
     */
    inner class DaySignHolder {

        @BindView(R.id.loading_progress)
        lateinit var mProgress: DonutProgress

        @BindView(R.id.image)
        lateinit var mImage: SimpleImageView

        @BindView(R.id.shadow)
        lateinit var mShadow: View

        @BindView(R.id.share_layout)
        lateinit var mShareLayout: View

        var replaceImageMarginTop: Float = 0.toFloat()
        var newReplaceImgHeight: Float = 0.toFloat()
        /**
         * Image width computed once in the constructor.
         */
        var newWidth: Float = 0.toFloat()
        /**
         * Export composite built by generateSaveImage. It is rebuilt before each save or share and
         * is never shown on screen.
         */
        var saveOrShareBitmap: Bitmap? = null

        /**
         * Image height is the screen height minus the top-margin dimen and 111dp. For example,
         * 1920 px minus 60 px minus 333 px (111dp at density 3) gives 1527. Width comes from
         * ImageUtil.getAutomaticHeight with that height, 584 and 375. The shadow gets the same
         * size so it lines up with the image.
         */
        constructor(view: View) {
            ButterKnife.bind(this, view)
            val mContext = mContext
            val metrics = mContext.resources.displayMetrics
            val height = metrics.heightPixels
            val imgContainerHeight = height - (mContext.resources.getDimensionPixelOffset(R.dimen.day_sign_top_margin) + ImageUtil.dip2px(mContext, 111f))

            newWidth = ImageUtil.getAutomaticHeight(imgContainerHeight, 584, 375).toFloat()
            val layoutParams = mImage.layoutParams as RelativeLayout.LayoutParams
            layoutParams.height = imgContainerHeight
            layoutParams.width = newWidth.toInt()

            val shadowLayoutParams = mShadow.layoutParams as RelativeLayout.LayoutParams
            shadowLayoutParams.height = imgContainerHeight
            shadowLayoutParams.width = newWidth.toInt()
        }

        @OnClick(R.id.image)
        fun onImageClick(view: View) {
            try {
                if (mCompleteBitmap != null) {
                    val savedImg = ImageUtil.saveShareImageHighQuality(view.context, mCompleteBitmap)
                    val stringList = ArrayList<String>()
                    stringList.add("file://$savedImg")
                    if (PluginsManager.getPhoto() != null)
                        PluginsManager.getPhoto().start(view.context, stringList)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        /**
         * The touch listener returns true for every event, so only ACTION_UP does anything.
         */
        fun bind(data: DaySignBean?) {
            mImage.setOnTouchListener { view, motionEvent ->
                if (motionEvent != null && motionEvent.action == MotionEvent.ACTION_UP) {
                    // Example: on a 600 by 1000 view, an up event at x above 450 and y above 800
                    // opens the brand editor.
                    val width = mImage.width
                    val height = mImage.height
                    // A tap in the lower right corner opens the brand editor
                    if (motionEvent.x > width * 0.75 && motionEvent.y > height * 0.8) {
                        view?.run { onEditBrandClick(this) }
                        return@setOnTouchListener true
                    }
                    // Any other tap opens the full composite in the photo plugin, the same way
                    // onImageClick does.
                    try {
                        if (mCompleteBitmap != null) {
                            val savedImg = ImageUtil.saveShareImageHighQuality(view?.context, mCompleteBitmap)
                            val stringList = ArrayList<String>()
                            stringList.add("file://$savedImg")
                            if (PluginsManager.getPhoto() != null)
                                PluginsManager.getPhoto().start(view?.context, stringList)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                true
            }
            getMainImage(data)
        }

        /**
         * Expects the bean to carry a picture (both !!). Its success callback sets mOriginBitmap
         * and then calls getCustomPic, so the brand step always comes after the main picture.
         */
        private fun getMainImage(data: DaySignBean?) {
            val mainUrl = data!!.picture!!.picture_url

            ImageLoaderUtil.displayImage(mContext, mainUrl, object : ImageLoaderUtil.SimpleImageLoadingCallBack() {
                override fun onProgress(progress: Float) {
                    super.onProgress(progress)
                    // The donut shows a whole percent while loading is below 1. For example, 0.42
                    // shows "42".
                    if (progress < 1) {
                        mProgress.visibility = View.VISIBLE
                        mProgress.donut_progress = (progress * 100).toInt().toString()
                    }
                }

                override fun onSuccess(bitmap: Bitmap) {
                    super.onSuccess(bitmap)
                    mOriginBitmap = bitmap
                    getCustomPic()
                }
            })

        }

        /**
         * Picks the brand picture and text. With no custom_pic and no school name, it uses the
         * scan resource and a placeholder name. With no custom_pic but a school name, it uses the
         * add-image resource. With a custom_pic, it downloads that picture and uses the school
         * name, or a prompt text when the name is empty.
         */
        fun getCustomPic() {
            var completeSchoolName: String? = mUser!!.school_name
            if (TextUtils.isEmpty(mBean?.custom_pic)) {
                if (TextUtils.isEmpty(mUser!!.school_name)) {
                    completeSchoolName = "示例学堂"
                    mCustomOriginBitmap = BitmapFactory.decodeResource(resources, R.mipmap.day_sign_scan)
                } else {
                    mCustomOriginBitmap = BitmapFactory.decodeResource(resources, R.mipmap.day_sign_add_img)
                }
                // The bundled-resource case posts generateImage to the main looper. The download
                // case calls it from the loader callback.
                Handler(Looper.getMainLooper()).post(Runnable { mDaySignHolder!!.generateImage(completeSchoolName) })
            } else {
                if (TextUtils.isEmpty(completeSchoolName)) {
                    completeSchoolName = "点此输入学校名称"
                }
                // Fixed copy of the chosen name for the callback to capture.
                val completeName = completeSchoolName
                ImageLoaderUtil.displayImage(mContext, mBean?.custom_pic, object : ImageLoaderUtil.SimpleImageLoadingCallBack() {
                    override fun onProgress(progress: Float) {
                        super.onProgress(progress)
                        if (progress < 1) {
                            mProgress.visibility = View.VISIBLE
                            mProgress.donut_progress = (progress * 100).toInt().toString()
                        }
                    }

                    override fun onSuccess(bitmap: Bitmap) {
                        super.onSuccess(bitmap)
                        mCustomOriginBitmap = bitmap
                        generateImage(completeName)
                    }
                })
            }
        }

        /**
         * A null bitmap only hides the progress. Otherwise the bitmap becomes mCompleteBitmap, the
         * shadow appears, and the image fades in from alpha 0 to 1.
         */
        private fun showImage(bitmap: Bitmap?) {
            if (bitmap != null) {
                mShadow.visibility = View.VISIBLE
                mCompleteBitmap = bitmap
                mImage.setImageBitmap(bitmap)
                ObjectAnimator.ofFloat(mImage, "alpha", 0f, 1f).start()
            }
            mProgress.visibility = View.GONE
        }

        /**
         * Null becomes an empty name, and longer names keep their first 12 characters; a
         * 15-character name loses its last 3. mOriginBitmap must already be loaded.
         */
        fun generateImage(schoolName: String?) {
            var name = schoolName
            if (name == null)
                name = ""
            else if (name.length > 12)
                name = name.substring(0, 12)
            val mOriginBitmap = this@DaySignEditActivity.mOriginBitmap!!
            val mCOriginBitmap = mCustomOriginBitmap
            showImage(DaySignImageFactory.getCompleteImage(mOriginBitmap, mCOriginBitmap,
                    mBean!!.picture?.picture_text,
                    name))
        }

        /**
         * Unlike getCustomPic, a user with a school name and no custom_pic gets a null brand
         * bitmap, not the add-image resource. With custom_pic set, it reuses the already
         * downloaded mCustomOriginBitmap and the raw school_name, with no prompt text. It runs
         * synchronously, so saveOrShareBitmap is ready when it returns.
         */
        fun getSaveCustomPic() {
            if (TextUtils.isEmpty(mBean?.custom_pic)) {
                var bitmap: Bitmap? = null
                var completeName: String? = null
                if (TextUtils.isEmpty(mUser?.school_name)) {

                    bitmap = BitmapFactory.decodeResource(resources, R.mipmap.day_sign_scan)
                    completeName = "示例学堂"
                } else {
                    completeName = mUser!!.school_name
                }
                mDaySignHolder!!.generateSaveImage(bitmap, completeName)
            } else {
                val bitmap = mCustomOriginBitmap
                mDaySignHolder!!.generateSaveImage(bitmap, mUser?.school_name)
            }
        }

        /**
         * Same name rules as generateImage. The result goes only into saveOrShareBitmap, not to
         * the screen.
         */
        fun generateSaveImage(mBitmap: Bitmap?, schoolName: String?) {
            var name = schoolName
            if (name == null)
                name = ""
            else if (name.length > 12)
                name = name.substring(0, 12)
            val mOriginBitmapTemp = mOriginBitmap!!
            saveOrShareBitmap = DaySignImageFactory.getCompleteImage(mOriginBitmapTemp, mBitmap, mBean!!.picture?.picture_text, name)
        }

        @OnClick(R.id.close_btn)
        fun onCloseBtnClick(view: View?) {
            if (!saved) {
                CustomDialog.Builder(context)
                        .setMessage("图片还未保存，确定放弃保存？")
                        .setConfirmButton("放弃") { dialog, _ ->
                            this@DaySignEditActivity.finish()
                        }
                        .setCancelButton("取消") { _, _ -> }
                        .setConfirmButtonTextColor(CustomDialog.Builder.firstButtonTextColor)
                        .setCancelButtonTextColor(Color.WHITE)
                        .setConfirmButtonBackground(CustomDialog.Builder.BACKGROUND_RIGHT_BTN_WHITE)
                        .setCancelButtonBackground(CustomDialog.Builder.BACKGROUND_LEFT_BTN_BLUE)
                        .create()
                        .show()
            } else this@DaySignEditActivity.finish()
        }

        @OnClick(R.id.share_wechat_circle_btn, R.id.share_wechat_firend_btn)
        fun onShareBtnClick(view: View) {
            try {
                // The export composite is rebuilt on every press, as in onSaveBtnClick.
                getSaveCustomPic()
                if (PluginsManager.getShare() != null) {
                    val mImgPath = ImageUtil.saveShareImageHighQuality(view.context, saveOrShareBitmap)
                    val jsonObject = JSONObject()
                    val shareBean = ShareBean()
                    shareBean.image = mImgPath
                    shareBean.shareType = ShareBean.image
                    // The button id sets both the share target and the analytics label. The
                    // share request code brings the result back to onActivityResult.
                    when (view.id) {
                        R.id.share_wechat_circle_btn -> {
                            jsonObject.put("sign_in_next_btn", "朋友圈")
                            shareBean.shareWay = ShareWay.WeCircle
                        }
                        R.id.share_wechat_firend_btn -> {
                            jsonObject.put("sign_in_next_btn", "微信")
                            shareBean.shareWay = ShareWay.WeChat
                        }
                    }
                    PluginsManager.getShare().openShare(this@DaySignEditActivity, ShareCallBackUtil.SHARE_REQUEST_CODE, shareBean)
                    AnalyticsUtil.track("home_sign_in_next", jsonObject)
                }
                mShareLayout.visibility = View.GONE
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }


        @OnClick(R.id.share_btn)
        fun onTitleShareBtnClick(view: View) {
            mShareLayout.visibility = View.VISIBLE
        }

        @OnClick(R.id.share_layout, R.id.cancel_btn)
        fun onShareCancelBtnClick(view: View) {
            mShareLayout.visibility = View.GONE
        }


        @OnClick(R.id.save_share_btn)
        fun onSaveBtnClick(view: View) {
            try {
                if (mCompleteBitmap == null) {
                    return
                }
                val jsonObject = JSONObject()
                jsonObject.put("sign_in_next_btn", "保存图片")
                AnalyticsUtil.track("home_sign_in_next", jsonObject)
                getSaveCustomPic()
                val bitmap = saveOrShareBitmap
                if (bitmap != null) {
                    saveImageToGallery(mContext, bitmap)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

            // These run after the try, so the panel opens and saved becomes true whether or not
            // the write succeeded.
            mShareLayout.visibility = View.VISIBLE

            saved = true
        }

        /**
         * Writes a JPEG at quality 100 named <currentTimeMillis>.jpg under external Pictures, then
         * inserts it into MediaStore. If the insert fails, the toast shows the file path instead.
         * Only a file copied into the gallery is kept in savedImg for onDestroy.
         */
        private fun saveImageToGallery(context: Context, bmp: Bitmap): String {
            // 首先保存图片
            val appDir = File(Environment.getExternalStorageDirectory(), "Pictures")
            // mkdir creates only the Pictures folder itself, not missing parents.
            if (!appDir.exists()) {
                appDir.mkdir()
            }
            val fileName = System.currentTimeMillis().toString() + ".jpg"
            val file = File(appDir, fileName)
            try {
                // On a write failure the method shows a failure toast and returns an empty string,
                // and savedImg is left unchanged.
                val fos = FileOutputStream(file)
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
                fos.close()
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                ToastUtil.getInstance().showToast("图片保存失败")
                return ""
            } catch (e: IOException) {
                e.printStackTrace()
                ToastUtil.getInstance().showToast("图片保存失败")
                return ""
            }

            // 其次把文件插入到系统图库
            try {
                val savedUri = MediaStore.Images.Media.insertImage(context.contentResolver,
                        file.absolutePath, fileName, null)
                // 最后通知图库更新
                if (savedUri == null) {
                    ToastUtil.getInstance().showToast("图片已保存到：" + file.path)
                    return file.path
                } else {
                    // Asks the media scanner to pick up the inserted URI.
                    context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(savedUri)))
                    ToastUtil.getInstance().showToast("图片已保存到相册")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtil.getInstance().showToast("图片已保存到：" + file.path)
                return file.path
            }

            val path = file.path
            savedImg = path
            return savedImg!!
        }


        @OnClick(R.id.edit_mode_edit_text_btn)
        fun onEditModeEditTextBtnClick(view: View) {
            val jsonObject = JSONObject()
            jsonObject.put("sign_in_next_btn", "自定义签到编辑文字")
            AnalyticsUtil.track("home_sign_in_next", jsonObject)
            ActivityBuilder(view.context, ChangeDescriptionActivity::class.java)
                    .extra("bean", mBean)
                    .startForResult(DaySignEditActivity.ChangeDescriptionRequestCode)
        }

        @OnClick(R.id.edit_mode_change_image_btn)
        fun onEditModeChangeImageClick(view: View) {
            val jsonObject = JSONObject()
            jsonObject.put("sign_in_next_btn", "自定义签到编辑图片")
            AnalyticsUtil.track("home_sign_in_next", jsonObject)
            ImageUtil.choosePicture(mContext as Activity?, "选择图片")
        }

        @OnClick(R.id.edit_brand_btn)
        fun onEditBrandClick(view: View) {
            val jsonObject = JSONObject()
            jsonObject.put("sign_in_next_btn", "编辑学校品牌")
            AnalyticsUtil.track("home_sign_in_next", jsonObject)
            ActivityBuilder(view.context, ChangeSchoolNameActivity::class.java)
                    .extra("bean", mBean)
                    .startForResult(DaySignActivity.ChangeSchoolNameRequestCode)
        }

    }

    /**
     * Path of the picked file, replaced by the cropped file's path once cropping finishes.
     */
    var mainImagePath: String? = null

    companion object {

        val CLASS_NAME = "DaySignEditActivity"

        /**
         * Shared flag, cleared in init and set after a school-name result.
         */
        var isChange = false

        /**
         * Request code passed to startForResult in onEditModeEditTextBtnClick and matched in
         * onActivityResult.
         */
        private var ChangeDescriptionRequestCode = 1015
    }

}
