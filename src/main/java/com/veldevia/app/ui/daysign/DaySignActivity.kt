/*
 * Shows a daily sign-in picture that the user can edit, save and share. init reads a DaySignBean
 * from the launching intent, records sign-in state in shared storage, and hands the bean to the
 * inner DaySignHolder. The holder loads the main picture and a custom picture, then composes them
 * with DaySignImageFactory into the image on screen. The bitmaps live on the activity and are
 * shared with the holder, and mOriginBitmap must be loaded before any composition. Edit screens
 * are started for result, and onActivityResult updates mUser or mBean and calls getCustomPic again
 * to redraw.
 */
package com.veldevia.app.ui.daysign

import android.animation.ObjectAnimator
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.veldevia.app.R
import com.veldevia.app.beans.DaySignBean
import com.veldevia.app.widget.DonutProgress
import com.veldevia.base.application.ActivityLifeManager
import com.veldevia.base.ui.BaseActivity
import com.veldevia.base.util.ToastUtil
import com.veldevia.base.util.image.ImageUtil
import com.veldevia.base.util.intent.ActivityBuilder
import com.veldevia.dao.user.UserBean
import com.veldevia.lib.analytics.AnalyticsUtil
import com.veldevia.lib.base.shared.CommonShared
import com.veldevia.lib.base.utils.DialogUtil
import com.veldevia.lib.base.utils.ShareCallBackUtil
import com.veldevia.lib.base.widget.CustomDialog
import com.veldevia.lib.imageloader.ImageLoaderUtil
import com.veldevia.lib.imageloader.SimpleImageView
import com.veldevia.lib.third.common.share.ShareBean
import com.veldevia.lib.third.common.share.ShareWay
import com.veldevia.lib.third.inter.PluginsManager
import com.veldevia.lib.util.ACache
import com.veldevia.lib.util.CopyUtil
import com.veldevia.user.dao.UserDaoHelper

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Calendar

import org.json.JSONObject

/**
 * Needs a "bean" extra, as both companion start methods supply; without it init closes the screen
 * at once.
 */
class DaySignActivity : BaseActivity() {

    /**
     * The day's sign-in data from the intent; its custom_pic is changed by edit results and
     * decides which custom picture getCustomPic uses.
     */
    private var mBean: DaySignBean? = null
    /**
     * Main picture, set in getMainImage's onSuccess; generateImage and generateSaveImage
     * dereference it with !!, and onActivityResult skips edit results while it is null.
     */
    internal var mOriginBitmap: Bitmap? = null

    /**
     * Secondary picture placed into the composition: a bundled resource when custom_pic is empty,
     * otherwise the downloaded custom_pic.
     */
    internal var mCustomOriginBitmap: Bitmap? = null
    /**
     * Last composed image shown on screen, set in showImage; tapping the image opens it in the
     * photo plugin, and onSaveShareClick returns early while it is null.
     */
    internal var mCompleteBitmap: Bitmap? = null
    /**
     * Logged-in user read in init; school_name goes into the composition and is overwritten by
     * edit results, and getCustomPic dereferences this with !!.
     */
    internal var mUser: UserBean? = null
    override fun layoutRes(): Int = R.layout.activity_home_sign

    override fun init() {

        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, hence the check; the two layout
        // flags let the content draw under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            runOnUiThread {
                //实现状态栏图标和文字颜色为暗色
                val decorView = window.decorView
                val option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                decorView.systemUiVisibility = option
            }
        }

        // Read before the bean branch because the tip preference key below and every later
        // composition use this user.
        mUser = UserDaoHelper.getInstance().loginUser
        if (intent.hasExtra("bean")) {
            mBean = intent.getSerializableExtra("bean") as DaySignBean
            // Must be created before any code path that reaches mDaySignHolder!!, such as
            // getCustomPic's posted runnable.
            mDaySignHolder = DaySignHolder(rootView)
            mDaySignHolder!!.bind(mBean)

            // Skipped when getReact returns null.
            PluginsManager.getReact()?.sendBroadCast(mContext, "onSignSuccess", null)

            //显示提示
            val preferences = PreferenceManager.getDefaultSharedPreferences(mContext)
            // Holds the day of month the tip was last shown, keyed per user id, and a null user
            // gives the key suffix "null". Only the day of month is compared: stored 5 and today
            // the 5th shows nothing; today the 6th shows the tip and stores 6.
            val dayNumber = preferences.getInt("day_dialog" + mUser?.user_id, 0)

            val calendar = Calendar.getInstance()
            if (calendar.get(Calendar.DAY_OF_MONTH) != dayNumber) {
                // Opens SignDialogActivity for result; an OK result marks mBean completed in
                // onActivityResult.
                mDaySignHolder!!.onSignTip(rootView)

                // commit() writes synchronously, so the shown day is stored before init returns.
                PreferenceManager.getDefaultSharedPreferences(mContext).edit().putInt("day_dialog" + mUser?.user_id, calendar.get(Calendar.DAY_OF_MONTH)).commit()
            }

            //保存本地签到时间点
            CommonShared.getInstance().setLongByKey("sign_last", System.currentTimeMillis())
            // Clears three boolean flags whose keys name three-, seven- and twenty-day sign
            // broadcasts, right after storing the sign-in time.
            CommonShared.getInstance().setBooleanByKey("com.veldevia.app.broadcast.sign.three.day", false)
            CommonShared.getInstance().setBooleanByKey("com.veldevia.app.broadcast.sign.seven.day", false)
            CommonShared.getInstance().setBooleanByKey("com.veldevia.app.broadcast.sign.twenty.day", false)
        } else {
            // Without a bean there is nothing to display.
            finish()
        }
    }

    override fun needDefaultToolBar(): Boolean = false
    /**
     * Set only in init when the bean extra exists; callers in init and getCustomPic use !! on it.
     */
    private var mDaySignHolder: DaySignHolder? = null

    /**
     * Routes by request code and acts only on RESULT_OK; canceled results leave all state
     * unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ChangeSchoolNameRequestCode) {
                // Needs the main picture, because getCustomPic ends in generateImage, which uses
                // mOriginBitmap!!.
                if (mOriginBitmap != null && data != null) {
                    val schoolName = data.getStringExtra("schoolName")
                    if (schoolName != null) {
                        mUser!!.school_name = schoolName
                    }
                    val customPic = data.getStringExtra("customPic")
                    if (customPic != null) {
                        mBean!!.custom_pic = customPic
                    }

                    // Read after customPic, so a result carrying both ends with an empty
                    // custom_pic, and getCustomPic then falls back to a bundled picture.
                    val isDelete = data.getBooleanExtra("isDelete", false)
                    if (isDelete) {
                        mBean!!.custom_pic = ""
                    }
                    mDaySignHolder?.getCustomPic()
                }
            } else if (requestCode == ShareCallBackUtil.SHARE_REQUEST_CODE) {
                // Turns the share result's type extra into a label for the share analytics event;
                // JSON errors are printed and ignored.
                val typeStr = ShareCallBackUtil.getTypeStr(data?.getStringExtra("type"))
                try {
                    val obj = JSONObject()
                    obj.put("type", "签到分享")
                    obj.put("share_way", typeStr)

                    AnalyticsUtil.track("share", obj)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else if (requestCode == SignDialogRequestCode) {

                // Marks the day completed on the bean only; nothing is redrawn.
                mBean?.is_completed = true
            } else if (requestCode == EditDaySingRequestCode) {
                // Same as the school-name branch except that isDelete is not read.
                if (mOriginBitmap != null && data != null) {
                    val schoolName = data.getStringExtra("schoolName")
                    if (schoolName != null) {
                        mUser!!.school_name = schoolName
                    }
                    val customPic = data.getStringExtra("customPic")
                    if (customPic != null) {
                        mBean!!.custom_pic = customPic
                    }
                    mDaySignHolder?.getCustomPic()
                }
            }


        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes DaySignTranslucentActivity from ActivityLifeManager when this screen is
        // destroyed.
        ActivityLifeManager.getInstance().popActivity(DaySignTranslucentActivity::class.java)
    }

    /**
     * Inner class, so it reads and writes the activity's bitmaps, mBean and mUser directly; the
     * lateinit view fields are filled by ButterKnife.bind in init.
     */
    inner class DaySignHolder(view: View) {
        @BindView(R.id.sign_btn)
        lateinit var msignBtn: ImageView
        @BindView(R.id.loading_progress)
        lateinit var mProgress: DonutProgress
        @BindView(R.id.image)
        lateinit var mImage: SimpleImageView
        @BindView(R.id.shadow)
        lateinit var mShadow: View
        @BindView(R.id.share_layout)
        lateinit var mShareLayout: View
        @BindView(R.id.sign_tip)
        lateinit var msignTip: TextView

        /**
         * 保存时候的Bitmap
         */
        var saveOrShareBitmap: Bitmap? = null

        init {
            ButterKnife.bind(this, view)

            // mainHeight is the screen height minus the top margin and ImageUtil.dip2px(111). For
            // example, 1920 − (100 + 333) = 1487 when dip2px returns 333. The width comes from
            // ImageUtil.getAutomaticHeight with mainHeight, 584 and 375.
            val screenHeight = mContext.resources.displayMetrics.heightPixels
            val mainHeight = screenHeight - (mContext.resources
                    .getDimensionPixelOffset(R.dimen.day_sign_top_margin) + ImageUtil.dip2px(mContext, 111f))
            val width = ImageUtil.getAutomaticHeight(mainHeight, 584, 375)
            val imageParams = mImage.layoutParams as RelativeLayout.LayoutParams
            imageParams.height = mainHeight
            imageParams.width = width

            // The shadow gets the same size, so it sits exactly behind the image.
            val layoutParams = mShadow.layoutParams as RelativeLayout.LayoutParams
            layoutParams.height = mainHeight
            layoutParams.width = width

            // Acts only on ACTION_UP but returns true for every event, so the image consumes all
            // its touches.
            mImage.setOnTouchListener { v, event ->
                if (event?.getAction() == MotionEvent.ACTION_UP) {
                    val width1 = mImage.width
                    var height = mImage.height

                    // Bottom-right region: x past 75% of the width and y past 80% of the height.
                    // On a 400×600 image, a tap at (320, 500) passes (320 > 300, 500 > 480) and
                    // opens the brand editor; every other tap opens the viewer.
                    if (event!!.getX() > width1 * 0.75 && event!!.getY() > height * 0.80) {
                        if (v != null)
                            onEditBrandClick(v);
                    } else {
                        try {
                            /**
                             * 点击图片保存后用图片插件打开
                             */
                            if (mCompleteBitmap != null) {
                                val path = ImageUtil.saveShareImageHighQuality(v?.context, mCompleteBitmap)
                                val files = ArrayList<String>()
                                files.add("file://" + path)

                                PluginsManager.getPhoto()?.start(v?.context, files)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                return@setOnTouchListener true
            }
        }


        /**
         * Starts the main picture load and sets the tip and day button at once; composition
         * happens later, in the load callback.
         */
        fun bind(bean: DaySignBean?) {

            getMainImage(bean)

            val signatureTip = bean?.signature_tip
            if (signatureTip != null) {
                msignTip.text = signatureTip
                // Tips longer than 4 characters get the longer background.
                if (signatureTip.length > 4) {
                    msignTip.setBackgroundResource(R.mipmap.day_sign_bg_length)
                } else {
                    msignTip.setBackgroundResource(R.mipmap.day_sign_bg)
                }


            }

            var resId: Int? = null
            // day_number 1 to 7 picks its button image; null or any other value falls back to the
            // day-1 image.
            when (bean?.day_number) {
                1 -> resId = R.mipmap.day_sign_1
                2 -> resId = R.mipmap.day_sign_2
                3 -> resId = R.mipmap.day_sign_3
                4 -> resId = R.mipmap.day_sign_4
                5 -> resId = R.mipmap.day_sign_5
                6 -> resId = R.mipmap.day_sign_6
                7 -> resId = R.mipmap.day_sign_7
                else -> resId = R.mipmap.day_sign_1
            }

            // Every when branch assigns resId, so the !! cannot fail here.
            msignBtn.setImageResource(resId!!)
        }

        private fun getMainImage(bean: DaySignBean?) {
            // bean!! throws if bind was given null. While progress is below 1, the ring shows it
            // as a whole percentage, e.g. 0.42 gives "42".
            ImageLoaderUtil.displayImage(mContext, bean!!
                    .picture.picture_url, object : ImageLoaderUtil.SimpleImageLoadingCallBack() {
                override fun onProgress(progress: Float) {
                    super.onProgress(progress)
                    if (progress < 1) {
                        mProgress.visibility = View.VISIBLE
                        mProgress.donut_progress = (progress * 100).toInt().toString()
                    }
                }

                override fun onSuccess(bitmap: Bitmap) {
                    super.onSuccess(bitmap)

                    // Stored before getCustomPic, because the composition reads it from the
                    // activity.
                    mOriginBitmap = bitmap

                    getCustomPic()
                }
            })
        }

        /**
         * 获取自定义图片并生成签到图
         */
        fun getCustomPic() {
            // Without custom_pic, it decodes a bundled picture and posts composition to the main
            // looper. That picture is the scan image with a placeholder school name when the user
            // has none, otherwise the add-image picture. With custom_pic, it downloads the picture
            // and composes in onSuccess, using a different placeholder when school_name is empty.
            var schoolName: String? = mUser!!.school_name
            if (TextUtils.isEmpty(mBean?.custom_pic)) {

                if (TextUtils.isEmpty(mUser!!.school_name)) {
                    schoolName = "示例学堂"
                    mCustomOriginBitmap = BitmapFactory.decodeResource(resources, R.mipmap.day_sign_scan)
                } else {
                    mCustomOriginBitmap = BitmapFactory.decodeResource(resources, R.mipmap.day_sign_add_img)
                }

                // Composition runs on a later main-thread turn through the posted runnable, not
                // inside this call.
                Handler(Looper.getMainLooper()).post { mDaySignHolder!!.generateImage(schoolName) }
            } else {

                if (TextUtils.isEmpty(mUser!!.school_name)) {
                    schoolName = "点此输入学校名称"
                }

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

                        generateImage(schoolName)
                    }
                })
            }
        }

        /**
         * Builds saveOrShareBitmap synchronously. With no custom_pic and no school name, it uses
         * the scan picture and placeholder name; with a school name, it passes a null custom
         * bitmap. With custom_pic, it reuses mCustomOriginBitmap as getCustomPic last loaded it.
         */
        fun getSaveCustomPic() {
            var schoolName: String? = null
            if (TextUtils.isEmpty(mBean?.custom_pic)) {

                var bitmap: Bitmap? = null
                if (TextUtils.isEmpty(mUser?.school_name)) {
                    schoolName = "示例学堂"
                    bitmap = BitmapFactory.decodeResource(resources, R.mipmap.day_sign_scan)
                } else {
                    schoolName = mUser!!.school_name
                }

                mDaySignHolder!!.generateSaveImage(bitmap, schoolName)
            } else {
                mDaySignHolder!!.generateSaveImage(mCustomOriginBitmap, mUser?.school_name)
            }
        }

        /**
         * A null bitmap only hides the progress ring and keeps the old image; otherwise it stores
         * mCompleteBitmap, shows the shadow and fades the image in from alpha 0 to 1.
         */
        private fun showImage(bitmap: Bitmap?) {
            if (bitmap != null) {
                mShadow.visibility = View.VISIBLE
                mCompleteBitmap = bitmap
                mImage.setImageBitmap(bitmap)

                val objectAnimator = ObjectAnimator.ofFloat(mImage, "alpha", 0.0f,
                        1f)
                objectAnimator.start()
            }

            mProgress.visibility = View.GONE
        }

        fun generateImage(schoolName: String?) {
            var schoolName = schoolName
            // Null becomes empty, and names over 12 characters keep their first 12, so a
            // 15-character name loses its last 3.
            if (schoolName == null) {
                schoolName = ""
            } else if (schoolName.length > 12) {
                schoolName = schoolName.substring(0, 12)
            }

            var bitmap = DaySignImageFactory.getCompleteImage(mOriginBitmap!!,
                    mCustomOriginBitmap, mBean!!.picture?.picture_text,
                    schoolName)

            // Cleared so the next share rebuilds the image from current data instead of reusing an
            // older one.
            saveOrShareBitmap = null
            showImage(bitmap)
        }

        fun generateSaveImage(mBitmap: Bitmap?, schoolName: String?) {
            var schoolName = schoolName
            if (schoolName == null) {
                schoolName = ""
            } else if (schoolName.length > 12) {
                schoolName = schoolName.substring(0, 12)
            }

            // Same trimming and composition as generateImage, but the result is only stored for
            // saving or sharing, not shown.
            saveOrShareBitmap = DaySignImageFactory.getCompleteImage(mOriginBitmap!!,
                    mBitmap, mBean!!.picture?.picture_text,
                    schoolName)
        }

        @OnClick(R.id.close_btn)
        fun onCloseBtnClick(view: View) {
            doFinish()
        }


        @OnClick(R.id.share_wechat_circle_btn, R.id.share_wechat_firend_btn)
        fun onShareBtnClick(view: View) {
            share(view)
        }

        /**
         * Builds saveOrShareBitmap if missing, writes it to a file and opens the share plugin with
         * that path and a target chosen by button id. Without a share plugin nothing is sent,
         * though the panel is still hidden. An exception is printed and leaves the panel visible.
         */
        fun share(view: View) {
            try {
                if (saveOrShareBitmap == null) {
                    getSaveCustomPic()
                }

                if (PluginsManager.getShare() != null) {
                    val path = ImageUtil.saveShareImageHighQuality(view.context, saveOrShareBitmap)
                    val obj = JSONObject()

                    val bean = ShareBean()
                    bean.image = path
                    bean.shareType = ShareBean.image

                    // The analytics label and the share target are chosen together from the
                    // clicked button.
                    when (view.id) {
                        R.id.share_wechat_circle_btn -> {
                            obj.put("sign_in_next_btn", "朋友圈")
                            bean.shareWay = ShareWay.WeCircle
                        }
                        R.id.share_wechat_firend_btn -> {
                            obj.put("sign_in_next_btn", "微信")
                            bean.shareWay = ShareWay.WeChat
                        }

                    }

                    // The share request code is what onActivityResult matches to log the share target.
                    PluginsManager.getShare().openShare(mContext, ShareCallBackUtil.SHARE_REQUEST_CODE, bean)

                    //板块点击统计
                    AnalyticsUtil.track("home_sign_in_next", obj)
                }

                mShareLayout.visibility = View.GONE
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }


        @OnClick(R.id.sign_btn)
        fun onSignTip(view: View) {
            // Returning OK under SignDialogRequestCode marks the bean completed in
            // onActivityResult.
            ActivityBuilder(view.context, SignDialogActivity::class.java)
                    .extra("bean",
                            mBean)
                    .startForResult(SignDialogRequestCode)
        }


        @OnClick(R.id.edit_img_text_btn)
        fun onEditImgTextClick(view: View) {

            val obj = JSONObject()
            obj.put("sign_in_next_btn", "个性化编辑")
            AnalyticsUtil.track("home_sign_in_next", obj)

            // Item 0 opens DaySignEditActivity for result under EditDaySingRequestCode; item 1
            // copies the picture text.
            AlertDialog.Builder(view.context)
                    .setItems(arrayOf("自定义签到图", "复制文字"), DialogInterface.OnClickListener { dialogInterface, i ->
                        when (i) {
                            0 ->
                                //自定义图片文字
                            {

                                val obj = JSONObject()
                                obj.put("sign_in_next_btn", "自定义签到图")
                                AnalyticsUtil.track("home_sign_in_next", obj)

                                ActivityBuilder(view.context, DaySignEditActivity::class.java)
                                        .extra("bean", mBean).startForResult(
                                                EditDaySingRequestCode)
                            }
                            1 ->
                                //复制文字
                            {

                                val obj = JSONObject()
                                obj.put("sign_in_next_btn", "复制文字")
                                AnalyticsUtil.track("home_sign_in_next", obj)

                                if (CopyUtil.copyText(view.context, mBean!!.picture?.picture_text)) {

                                    // The copy_day_sign cache entry records that the copy dialog
                                    // has been shown: the first successful copy shows the dialog
                                    // and stores the entry, and later copies only toast.
                                    val copySign: String? = ACache.get(mContext).getAsString("copy_day_sign")
                                    if (copySign != null)
                                        ToastUtil.getInstance().showToast("文字复制成功")
                                    else {
                                        ACache.get(mContext).put("copy_day_sign", "xx")
                                        DialogUtil.show(mContext, "文字复制成功", "我知道了", null,
                                                object : CustomDialog.OnClickListener {
                                                    override fun onClick(dialog: CustomDialog?, which: Int) {
                                                    }
                                                }, object : CustomDialog.OnClickListener {
                                            override fun onClick(dialog: CustomDialog?, which: Int) {
                                            }
                                        })
                                    }
                                }
                            }
                        }
                    }).setNegativeButton("取消", object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {

                        }
                    }).create().show()
        }


        /**
         * 自定义学校图标
         */

        @OnClick(R.id.edit_brand_btn)
        fun onEditBrandClick(view: View) {

            val obj = JSONObject()
            obj.put("sign_in_next_btn", "编辑学校品牌")
            AnalyticsUtil.track("home_sign_in_next", obj)

            // The new school name and picture come back through ChangeSchoolNameRequestCode.
            ActivityBuilder(view.context, ChangeSchoolNameActivity::class.java)
                    .extra("bean",
                            mBean)
                    .startForResult(ChangeSchoolNameRequestCode)
        }


        @OnClick(R.id.save_share_btn)
        fun onSaveShareClick(view: View) {
            try {
                // Nothing to save until the on-screen image has been composed.
                if (mCompleteBitmap == null) {
                    return
                }

                val obj = JSONObject()
                obj.put("sign_in_next_btn", "保存图片")
                AnalyticsUtil.track("home_sign_in_next", obj)
                // Always rebuilds saveOrShareBitmap, so the saved file uses the current school
                // name and custom picture.
                getSaveCustomPic()
                if (saveOrShareBitmap != null) {
                    saveImageToGallery(mContext, saveOrShareBitmap!!)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Opens the share panel after a save attempt, including one that threw, but not after
            // the early return above.
            mShareLayout.visibility = View.VISIBLE
        }

        private fun saveImageToGallery(context: Context, bmp: Bitmap) {
            // Writes a JPEG at quality 100, named by the current milliseconds, into a Pictures
            // folder at the external storage root. mkdir creates only that one level. A write
            // error is printed and the method returns without a toast.
            val appDir = File(Environment.getExternalStorageDirectory(), "Pictures")
            if (!appDir.exists()) {
                appDir.mkdir()
            }
            val fileName = System.currentTimeMillis().toString() + ".jpg"
            val file = File(appDir, fileName)
            try {
                val fos = FileOutputStream(file)
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
                fos.close()
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                return
            } catch (e: IOException) {
                e.printStackTrace()
                return
            }

            // insertImage copies the file into the media store, so the temporary file is deleted
            // on success. If the insert fails, the file stays and its path is shown instead.
            try {
                // 其次把文件插入到系统图库
                val url = MediaStore.Images.Media.insertImage(context.contentResolver, file.absolutePath, fileName, null)
                if (url == null) {
                    ToastUtil.getInstance().showToast("图片已保存到：" + file.path)
                    return
                }
                // 最后通知图库更新
                context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(url)))
                ToastUtil.getInstance().showToast("图片已保存到相册")

                if (file.exists()) {
                    file.delete()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtil.getInstance().showToast("图片已保存到：" + file.path)
            }

        }

        @OnClick(R.id.share_btn)
        fun onTitleShareBtnClick(view: View) {
            // Only shows the share panel; sharing itself starts from the two share buttons.
            mShareLayout.visibility = View.VISIBLE
        }

        @OnClick(R.id.share_layout, R.id.cancel_btn)
        fun onShareCancelBtnClick(view: View) {
            // Bound to the panel itself too, so tapping its background closes it.
            mShareLayout.visibility = View.GONE
        }
    }

    /**
     * Request codes 1014 to 1017 and the share request code must stay distinct for onActivityResult to
     * route results. ChangeSchoolNameRequestCode can be read from outside but set only here.
     */
    companion object {

        /**
         * Readable from outside, settable only here; it routes school-name results in
         * onActivityResult.
         */
        var ChangeSchoolNameRequestCode = 1014
            private set
        private const val ChangeDescriptionRequestCode = 1015
        private var EditDaySingRequestCode = 1016
        private var SignDialogRequestCode = 1017

        /**
         * Passes the bean under "bean", the key init requires; the overload below also applies
         * intent flags.
         */
        fun start(context: Context, bean: DaySignBean) {
            ActivityBuilder(context, DaySignActivity::class.java).extra("bean",
                    bean).start()
        }

        fun start(context: Context, bean: DaySignBean, flag: Int) {
            ActivityBuilder(context, DaySignActivity::class.java).extra("bean",
                    bean).flags(flag).start()
        }
    }

}
