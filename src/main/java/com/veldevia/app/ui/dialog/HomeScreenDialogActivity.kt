/*
 * Full-screen popup banner that shows the image of a HomeSpecialBean taken from the intent. init
 * displays the picture, logs a show event and records the show time in CommonShared. Tapping the
 * image logs a click with the banner title and opens its inner URL while the popup stays open;
 * only the close button finishes it. start() supplies the bean under the "bean" key that init
 * reads.
 */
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
import com.veldevia.lib.base.eventbus.HomeSpecialBean
import com.veldevia.lib.base.interfaces.media.IMediaGlobalDisable
import com.veldevia.lib.base.shared.CommonShared
import com.veldevia.lib.imageloader.ImageLoaderUtil
import com.veldevia.lib.imageloader.SimpleImageView
import org.json.JSONObject

class HomeScreenDialogActivity : BaseActivity(), IMediaGlobalDisable {

    @BindView(R.id.image)
    lateinit var mImage: SimpleImageView
    internal var bean: HomeSpecialBean? = null

    override fun init() {
        // Without the bean extra the popup closes at once, before any event is logged or show time
        // recorded.
        if (intent == null || !intent.hasExtra("bean")) {
            finish()
            return
        }
        bean = intent.getSerializableExtra("bean") as HomeSpecialBean
        setSwipeBackEnable(false)
        ImageLoaderUtil.displayImage(bean?.pic_url, mImage)
        AnalyticsUtil.track("popbanner_show")
        setLastShowTime()
    }

    @OnClick(R.id.image)
    fun onImageClick(view: View) {
        // JSONObject.put declares JSONException, and catching it here keeps a failed log from
        // blocking the navigation that follows.
        try {
            val p = JSONObject()
            p.put("popbanner_title", bean?.title)
            AnalyticsUtil.track("click_popbanner", p)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        VeldeviaPushReceiver.startActivityByUri(mContext, bean?.inner_url)
    }

    @OnClick(R.id.close_btn)
    fun onCloseBtnClick(view: View) {
        finish()
    }

    override fun layoutRes(): Int {
        return R.layout.activity_home_screen_dialog
    }

    override fun needDefaultToolBar(): Boolean {
        return false
    }

    override fun needTranslucentStatus(): Boolean {
        return false
    }

    companion object {

        fun start(context: Context, requestCode: Int, bean: HomeSpecialBean) {
            ActivityBuilder(context, HomeScreenDialogActivity::class.java)
                    .extra("bean", bean)
                    .startForResult(requestCode)
        }

        /**
         * Lives in the companion but is called from init; it goes through the CommonShared
         * singleton, so it needs no activity instance.
         */
        private fun setLastShowTime() {
            CommonShared.getInstance().setHomeFirstShowPopup()
        }
    }
}
