package com.veldevia.app.ui.live

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.veldevia.app.R
import com.veldevia.app.beans.LiveShowActiveBean
import com.veldevia.base.ui.BaseActivity
import com.veldevia.base.ui.BaseWebViewFragment
import com.veldevia.base.util.image.ImageUtil
import com.veldevia.base.util.intent.ActivityBuilder
import com.veldevia.base.util.intent.FragmentBuilder
import com.veldevia.lib.base.bean.UserDiscountCheckBean
import com.veldevia.lib.base.interfaces.media.IMediaGlobalDisable
import com.veldevia.lib.base.interfaces.poly.IPolyStreamListener
import com.veldevia.lib.base.interfaces.poly.IPolyVideoListener
import com.veldevia.lib.base.utils.ShareCallBackUtil
import com.veldevia.lib.imageloader.ImageLoaderUtil
import com.veldevia.lib.third.common.share.ShareBean
import com.veldevia.lib.third.inter.PluginsManager
import com.veldevia.user.dao.UserDaoHelper

/**
 * 直播页面: the Polyv live player with its chat room, the live coupon, the operations button (it
 * opens the live web panel LiveActiveFragment) and the watch reward once the stream is on.
 * Gensee live opens the Gensee plugin's own player.
 */
class LiveActivity : BaseActivity(), LiveContract.View, IPolyStreamListener, IPolyVideoListener,
    View.OnClickListener, IMediaGlobalDisable {

    companion object {
        /**
         * 保利威视直播: userId is the Polyv account, channelId the live channel
         */
        fun start(context: Context, requestCode: Int, userId: String, channelId: String, title: String, share: String, liveShowId: String) {
            ActivityBuilder(context, LiveActivity::class.java)
                .extra("userId", userId)
                .extra("channelId", channelId)
                .extra("title", title)
                .extra("share", share)
                .extra("liveShowId", liveShowId)
                .startForResult(requestCode)
        }

        /**
         * 展视互动直播: type "training" joins a training room with its password, any other type a
         * webcast with loginName
         */
        fun startGensee(context: Context, requestCode: Int, number: String, type: String, joinPwd: String, loginName: String?,
                        title: String, share: String, liveShowId: String) {
            val gensee = PluginsManager.getGensee() ?: return
            val nickname = UserDaoHelper.getInstance().loginUser?.nickname ?: ""
            if (type == "training") {
                gensee.startTrainingPlayerActivity(context, requestCode, number, nickname, joinPwd, share, liveShowId)
            } else {
                gensee.startWebcastPlayerActivity(context, requestCode, number, nickname, loginName ?: "", joinPwd)
            }
        }
    }

    /**
     * Takes the back key while the live web panel is open
     */
    interface OnBackPressListener {
        fun onBackPress()
    }

    private var mOnBackPressListener: OnBackPressListener? = null
    private lateinit var mPresenter: LivePresenterImpl
    private lateinit var mActiveBtn: ImageView
    private var mVideoFragment: Fragment? = null
    private var mActiveBean: LiveShowActiveBean? = null
    private var mChannelId = ""
    private var mTitle = ""
    private var mShare = ""
    private val mHandler = Handler()
    private val mCheckActive = Runnable { mPresenter.checkLivingActive() }

    override fun layoutRes(): Int {
        return R.layout.activity_live
    }

    override fun needDefaultToolBar(): Boolean {
        return false
    }

    override fun init() {
        // the player takes horizontal drags, as on the vod page
        setSwipeBackEnable(false)
        mChannelId = intent.getStringExtra("channelId") ?: ""
        mTitle = intent.getStringExtra("title") ?: ""
        mShare = intent.getStringExtra("share") ?: ""
        mActiveBtn = findViewById(R.id.live_active_btn)
        mActiveBtn.setOnClickListener(this)
        val user = UserDaoHelper.getInstance().loginUser
        if (PluginsManager.getPoly() != null) {
            val fragment = PluginsManager.getPoly().getPolyLiveFragment(intent.getStringExtra("userId") ?: "", mChannelId,
                mTitle, mTitle, user?.getUser_id() ?: "", user?.nickname, user?.avatar_url, TextUtils.isEmpty(mShare))
            mVideoFragment = fragment
            supportFragmentManager.beginTransaction()
                .replace(R.id.live_video_container, fragment)
                .commitAllowingStateLoss()
        }
        mPresenter = LivePresenterImpl(this)
        mPresenter.checkLivingDiscount(intent.getStringExtra("liveShowId") ?: "")
        mPresenter.checkLivingActive()
        setResult(Activity.RESULT_OK)
    }

    fun setOnBackPressListener(listener: OnBackPressListener?) {
        mOnBackPressListener = listener
    }

    override fun onKeyBack() {
        val listener = mOnBackPressListener
        if (listener != null) {
            listener.onBackPress()
        } else {
            super.onKeyBack()
        }
    }

    /**
     * The player is on: its chat room joins the page, and the channel is watched for its stream
     */
    override fun onLiveInitFinished() {
        val chat = PluginsManager.getPoly().getChatFragment(mVideoFragment!!)
        if (chat != null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.live_chat_container, chat)
                .commitAllowingStateLoss()
        }
        PluginsManager.getPoly().checkLivingStream(mChannelId, this)
    }

    override fun onVodStop() {
    }

    override fun onVodStart() {
    }

    override fun onVodFail() {
    }

    override fun onVodInitFinished() {
    }

    /**
     * The show is live: watching it earns the watch reward; the check stops
     */
    override fun hasStream(): Boolean {
        if (!isFinishing) {
            mPresenter.watchLiveCallBack()
        }
        return true
    }

    /**
     * Not live yet: the check goes on while the page is open
     */
    override fun noStream(): Boolean {
        return isFinishing
    }

    override fun showUserDiscount(bean: UserDiscountCheckBean) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://courseSimpleScreenDialog"))
        intent.putExtra("bean", bean)
        startActivity(intent)
    }

    override fun showActiveButton(data: LiveShowActiveBean) {
        mActiveBean = data
        mActiveBtn.visibility = View.VISIBLE
        ImageLoaderUtil.displayImage(data.icon_url, mActiveBtn)
    }

    override fun hideActiveButton() {
        mActiveBtn.visibility = View.GONE
    }

    /**
     * The operations change during a show: they are asked for again a minute later
     */
    override fun checkActiveDelay() {
        mHandler.removeCallbacks(mCheckActive)
        mHandler.postDelayed(mCheckActive, 60 * 1000L)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.live_active_btn -> {
                val url = mActiveBean?.url ?: return
                supportFragmentManager.beginTransaction()
                    .replace(R.id.live_active_container, FragmentBuilder(LiveActiveFragment()).extra(BaseWebViewFragment.URL, url).build())
                    .commitAllowingStateLoss()
            }
            // the player's share button
            R.id.share_btn -> {
                if (PluginsManager.getShare() != null) {
                    val image = ImageUtil.saveShareImage(mContext, R.mipmap.share_ic_launcher)
                    PluginsManager.getShare().openShare(mContext, ShareCallBackUtil.SHARE_REQUEST_CODE, ShareBean("分享", mShare, mTitle, mTitle, image))
                }
            }
        }
    }

    /**
     * The live web panel starts its screens (open with a code, bindPhone) through this page: their answers go back to it
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        supportFragmentManager.findFragmentById(R.id.live_active_container)?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
    }
}
