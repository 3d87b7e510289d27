/*
 * Hosts on-demand video playback. Callers open it through a custom-scheme deep link, and init
 * reads the vid and title from that link. It then stops any music plugin, sets a black
 * non-translucent status bar and clears the layout padding for landscape. Finally it places the
 * Poly plugin's player fragment into the container. A link that fails to parse, a missing vid or a
 * missing logged-in user closes the page, and no instance state is saved.
 */
package com.veldevia.app.ui.live

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.widget.RelativeLayout
import com.jaeger.library.StatusBarUtil
import com.veldevia.app.R
import com.veldevia.base.ui.BaseActivity
import com.veldevia.base.util.ScreenUtils
import com.veldevia.dao.user.UserBean
import com.veldevia.lib.base.interfaces.media.IMediaGlobalDisable
import com.veldevia.lib.third.inter.PluginsManager
import com.veldevia.lib.util.Utils
import com.veldevia.user.dao.UserDaoHelper

/**
 * 点播页面
 */
class VodActivity : BaseActivity(), IMediaGlobalDisable {
    companion object {
        /**
         * 打开点播页面
         */
        fun start(context: Context) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://vod")))
        }

        /**
         * 使用指定vid点播
         */
        fun start(context: Context, vid: String) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://vod?vid=$vid")))
        }

        /**
         * 使用结果码，指定点播视频vid开启，title课程名称
         */
        fun start(context: Context, requestCode: Int, vid: String, title: String) {
            (context as Activity).startActivityForResult(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("exampleapp://vod?vid=$vid&title=${Uri.encode(title)}")
                ), requestCode
            )
        }
    }

    var mUserInfo: UserBean? = null
    var mSystemUiVisibility = 0
    var mTitle: String? = null
    var mVid: String? = null

    override fun init() {
        // 停止音乐播放
        if (PluginsManager.getMusic() != null) {
            PluginsManager.getMusic().stopPlay(mContext)
        }
        val intent = intent
        val uri = intent.data
        if (uri != null) {
            try {
                val parameters = Utils.getUriParams(uri)
                mVid = parameters["vid"]
                // When both keys are present, value wins: a link with vid=a&value=b plays b.
                if (parameters.containsKey("value")) {
                    // 兼容 value 参数传入的vid
                    mVid = parameters["value"]
                }
                // Decoding here matches the Uri.encode applied by the four-argument start.
                mTitle = Uri.decode(parameters["title"])
            } catch (e: Exception) {
                // A link that cannot be parsed ends the page before any window setup happens.
                finish()
                return
            }
        }
        StatusBarUtil.setColorNoTranslucent(this, Color.BLACK)
        setSwipeBackEnable(false)
        rootView.fitsSystemWindows = false
        val window = window
        val decorView = window.decorView
        mSystemUiVisibility = decorView.systemUiVisibility
        mUserInfo = UserDaoHelper.getInstance().loginUser
        // 横屏
        landscapeMode()
        // Without the Poly plugin, no player is attached and the page still reports RESULT_OK.
        if (PluginsManager.getPoly() != null)
            // a link without a vid (start(Context)) has nothing to play: the page closes
            mVid?.let { replaceVod(it) }
                ?: return finish()
        setResult(Activity.RESULT_OK)
    }

    /**
     * 替换保利威视播放器
     */
    @SuppressWarnings("deprecation")
    private fun replaceVod(vid: String) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // With no logged-in user, return finish() leaves replaceVod before the commit, and init
        // then still goes on to setResult(RESULT_OK). commitAllowingStateLoss lets the replace run
        // even after state would normally have been saved.
        fragmentTransaction.replace(
            R.id.video_view_fragment_container, PluginsManager.getPoly().getPolyVodFragment(
                vid, mTitle ?: "", mTitle ?: "", mUserInfo?.getUser_id()
                    ?: return finish(), false, 0L
            )
        )
            .commitAllowingStateLoss()
    }

    /**
     * Rotating back to landscape reapplies the zero padding, while portrait leaves the layout as
     * it is.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        if (ScreenUtils.isLandscape(this)) {
            // 横屏
            landscapeMode()
        }
    }

    /**
     * 横屏模式
     */
    private fun landscapeMode() {
        // Clears the base layout's padding so the video can fill the screen; base_layout may be
        // absent, hence the safe call.
        rootView.fitsSystemWindows = false
        val baseLayout = this@VodActivity.findViewById<RelativeLayout>(R.id.base_layout)
        baseLayout?.setPadding(0, 0, 0, 0)
    }

    override fun layoutRes(): Int {
        return R.layout.activity_vod
    }

    override fun needDefaultToolBar(): Boolean {
        return false
    }

    override fun darkStatusBarIcon(): Boolean {
        return false
    }

    override fun needTranslucentStatus(): Boolean {
        return false
    }

    override fun needStartMainWhenDestroy(): Boolean {
        return false
    }

    /**
     * Because the super call is skipped, nothing is written into outState, so no view or fragment
     * state is kept for recreation.
     */
    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle?) {
        // 不保存状态
    }
}
