package com.veldevia.app.ui.dialog

import android.content.Context
import android.view.View
import butterknife.BindView
import butterknife.OnClick
import com.veldevia.app.R
import com.veldevia.app.broadcast.VeldeviaPushReceiver
import com.veldevia.base.ui.BaseActivity
import com.veldevia.base.util.intent.ActivityBuilder
import com.veldevia.lib.analytics.AnalyticsUtil
import com.veldevia.lib.base.eventbus.HomeLivingDialogBean
import com.veldevia.lib.base.interfaces.media.IMediaGlobalDisable
import com.veldevia.lib.imageloader.ImageLoaderUtil
import com.veldevia.lib.imageloader.SimpleImageView
import com.veldevia.lib.util.ACache
import org.json.JSONObject

class HomeLivingDialogActivity : BaseActivity(), IMediaGlobalDisable {

    @BindView(R.id.image)
    lateinit var mImage: SimpleImageView
    internal var bean: HomeLivingDialogBean? = null

    override fun init() {
        // Finishes at once when the bean extra is absent, leaving bean null. The cast below throws
        // ClassCastException if the extra holds another type.
        if (intent == null || !intent.hasExtra("bean")) {
            finish()
            return
        }
        bean = intent.getSerializableExtra("bean") as HomeLivingDialogBean
        setSwipeBackEnable(false)
        ImageLoaderUtil.displayImage(bean?.cover_pic_url, mImage)
        val eventParams = JSONObject()
        eventParams.put("home_liveshow_activity", "直播弹屏")
        eventParams.put("home_liveshow_showscreen_name", bean?.title)
        AnalyticsUtil.track("home_liveshow_showscreen", eventParams)
    }

    @OnClick(R.id.enter_btn)
    fun onEnterClick(view: View) {
        val eventParams = JSONObject()
        eventParams.put("home_liveshow_activity", "去学习")
        eventParams.put("home_liveshow_showscreen_name", bean?.title)
        AnalyticsUtil.track("home_liveshow_showscreen", eventParams)
        // link_url is appended after "url=" as it stands, without encoding.
        VeldeviaPushReceiver.startActivityByUri(mContext, "tengyue://liveShowSynopsis?url=" + bean?.link_url)
        val aCache = ACache.get(mContext)
        aCache.put(bean?.id.toString(), bean)
        finish()
    }

    @OnClick(R.id.close_btn)
    fun onCloseBtnClick(view: View) {
        val aCache = ACache.get(mContext)
        aCache.put(bean?.id.toString(), bean)
        finish()
    }

    override fun layoutRes(): Int {
        return R.layout.activity_home_living_dialog
    }

    override fun needDefaultToolBar(): Boolean {
        return false
    }

    override fun needTranslucentStatus(): Boolean {
        return false
    }

    companion object {
        /**
         * Started for result, so the launching screen gets a callback with requestCode when this
         * one finishes.
         */
        fun start(context: Context, requestCode: Int, bean: HomeLivingDialogBean) {
            ActivityBuilder(context, HomeLivingDialogActivity::class.java)
                    .extra("bean", bean)
                    .startForResult(requestCode)
        }
    }
}
