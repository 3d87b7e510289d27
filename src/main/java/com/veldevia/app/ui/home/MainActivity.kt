/*
 * Hosts the home screen as a React fragment and runs the startup dialogs one after another through
 * HomeDialogQueue. Each queued task is a Publisher that stores its subscriber in a field and opens
 * a dialog or activity. When that activity returns, onActivityResult matches the request code and
 * calls onNext on the stored subscriber. EventBus handlers forward media and app state to React,
 * add a living dialog to the queue, and defer work until registration completes. onDestroy saves
 * the playing audio list as JSON, and the next onCreate reads that JSON once and resumes playback.
 */
package com.veldevia.app.ui.home

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.veldevia.app.R
import com.veldevia.app.application.AppStateChange
import com.veldevia.app.beans.MusicConnectionPlayBean
import com.veldevia.app.broadcast.LocalPushManager
import com.veldevia.app.broadcast.VeldeviaPushReceiver
import com.veldevia.app.shared.VeldeviaCommonShared
import com.veldevia.app.ui.dialog.HomeLivingDialogActivity
import com.veldevia.app.ui.dialog.HomeScreenDialogActivity
import com.veldevia.app.ui.dialog.HomeScreenDialogWithShareActivity
import com.veldevia.app.ui.home.util.HomeDialogQueue
import com.veldevia.app.ui.setting.CheckNotificationState
import com.veldevia.app.ui.setting.CheckUpdatePresenter
import com.veldevia.app.ui.splash.WelcomeActivity
import com.veldevia.base.application.ActivityLifeManager
import com.veldevia.dao.user.UserBean
import com.veldevia.lib.base.bean.MediaBean
import com.veldevia.lib.base.bean.UserDiscountCheckBean
import com.veldevia.lib.base.eventbus.HomeLivingDialogBean
import com.veldevia.lib.base.eventbus.HomeSpecialBean
import com.veldevia.lib.base.eventbus.HomeTabClick
import com.veldevia.lib.base.interfaces.media.IMediaGlobalController
import com.veldevia.lib.base.shared.CommonShared
import com.veldevia.lib.base.utils.H5Url
import com.veldevia.lib.imageloader.ImageLoaderUtil
import com.veldevia.lib.key.GetKeysUtil
import com.veldevia.lib.key.Keys
import com.veldevia.lib.react.BaseReactActivity
import com.veldevia.lib.react.MyReactFragment
import com.veldevia.lib.third.common.media.IMediaBean
import com.veldevia.lib.third.inter.PluginsManager
import com.veldevia.lib.util.ACache
import com.veldevia.lib.util.GsonUtil
import com.veldevia.lib.util.Utils
import com.veldevia.lib.web.WebTipService
import com.veldevia.user.event.RegisterUserBean
import com.veldevia.user.ui.info.UserInfoUtil
import com.veldevia.user.util.ScoreUtil
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import org.greenrobot.eventbus.Subscribe
import org.reactivestreams.Publisher
import org.reactivestreams.Subscriber

class MainActivity : BaseReactActivity(), IHomeTabView,IMediaGlobalController {

    /**
     * Created in init; the screen-dialog task and the tab-click handler dereference it with !!, so
     * neither may run before init.
     */
    internal var presenter: IHomeTabPresenter? = null
    /**
     * Set by the RegisterUserBean event and subscribed at most once in onResume, then cleared, so
     * registration work runs only once the activity is in the foreground.
     */
    internal var registerObservable: Flowable<*>? = null

    override fun needStartMainWhenDestroy(): Boolean {
        return false
    }

    override fun init() {
        super.init()
        // Asks the lifecycle manager to pop the splash activity so it is not left on the stack
        // under home.
        ActivityLifeManager.getInstance().popActivity(WelcomeActivity::class.java)
        CommonShared.getInstance().exitUserAutomatic = "no"
        presenter = HomeTabPresenterImpl(this)
        swipeBackEnable = false

        // 用户信息
        UserInfoUtil.getUserInfo()

        // 本地推送
        LocalPushManager.getInstance().addAlarmAll()

        // 打开 ReactFragment
        val bundle = Bundle()
        bundle.putString("page", "home")
        bundle.putString("swipeBack","false")
        val fragment = MyReactFragment()
        fragment.arguments = bundle
        supportFragmentManager.beginTransaction()
                .replace(R.id.container, fragment)
                .commitAllowingStateLoss() // 最后别忘了提交事务, 不然 Fragment 不会自动添加.

        // Only a first profile completion queues the score dialog, and it is queued before every
        // other task here, so it is shown first; its dialog callback emits onNext.
        if (intent != null && intent.hasExtra("userBean")) {
            val userBean = intent.getSerializableExtra("userBean") as UserBean
            if (userBean.is_first_completed()) {
                HomeDialogQueue.getInstance().putTask(Publisher<Any> { s ->
                    ScoreUtil.dialogAfterCompleteUserInfo(mContext, H5Url.POINT_RULES) { dialog -> s.onNext(null) }
                })
            }
        }
        // The stored subscriber is the one that onActivityResult signals with
        // SCREEN_DIALOG_REQUEST_CODE when the screen dialog activity returns.
        HomeDialogQueue.getInstance().putTask(Publisher<Any> { s ->
            //首页某特性弹屏逻辑
            this@MainActivity.presenter!!.showScreenDialog(s)
            mScreenDialogSubscriber = s
        })
        // The subscriber is stored before check runs, so a result arriving early still finds it.
        HomeDialogQueue.getInstance().putTask(Publisher<Any> { s ->
            mUpdateDialogSubscriber = s
            // 检查新版本
            CheckUpdatePresenter(mContext).check(false, true, s)
        })
        HomeDialogQueue.getInstance().putTask(Publisher<Any> { s ->
            mCheckNotificationSubscriber = s
            // 检查通知权限
            CheckNotificationState(mContext).showDialog(s)
        })
        // Starts draining the queue; tasks run in insertion order: score dialog (if any), screen,
        // update, notification.
        HomeDialogQueue.getInstance().dialog()

        // 启动 Web 提示服务
        try {
            // Any exception from starting the service is printed, and init carries on.
            startService(Intent(this, WebTipService::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A "link" extra, typically from a push, is routed through the receiver's URI dispatcher.
        if (intent != null && intent.hasExtra("link")) {
            VeldeviaPushReceiver.startActivityByUri(mContext, intent.getStringExtra("link"))
        }

        // Keys arrive asynchronously; the plugin is initialised only if it is installed, using
        // three fields of keys.polyv.
        GetKeysUtil.getInstance().get(object : GetKeysUtil.IGetKeysCallBack {
            override fun success(keys: Keys) {
                if (PluginsManager.getPoly() != null) {
                    PluginsManager.getPoly().initPoly(mContext, keys.polyv.code, keys.polyv.private_key, keys.polyv.iv)
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // 获取用户信息
        if (registerObservable != null) {
            // Flowable.create is lazy, so the registration block defined in
            // onEvent(RegisterUserBean) runs only here; nulling the field stops a second run on a
            // later resume.
            registerObservable!!.subscribe()
            registerObservable = null
        }
        val now = Calendar.getInstance(Locale.CHINA)
        val last = Calendar.getInstance(Locale.CHINA)
        last.timeInMillis = Utils.lastLoginTime
        // 每天获取一次即可
        if (now.get(Calendar.YEAR) * 1000 + now.get(Calendar.DAY_OF_YEAR) > last.get(Calendar.YEAR) * 1000 + last.get(Calendar.DAY_OF_YEAR)) {
            UserInfoUtil.getUserInfo()
        }
    }

    override fun beforeOnCreate() {
        // Lets content lay out behind the status bar while keeping stable insets.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }


    /**
     * 监听用户注册完成
     * @param bean
     */
    @Subscribe
    fun onEvent(bean: RegisterUserBean) {
        // Nothing is emitted or completed; the emitter is ignored, and the block is used only for
        // its side effects once subscribed.
        registerObservable = Flowable.create<Boolean>(FlowableOnSubscribe<Boolean> {
            try {
                val userBean = bean.bean
                UserInfoUtil.getUserInfo()
                if (userBean != null && userBean.is_first_completed()) {
                    ScoreUtil.dialogAfterCompleteUserInfo(mContext, H5Url.POINT_RULES)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, BackpressureStrategy.BUFFER)


    }

    @Subscribe
    fun onEvent(click: HomeTabClick) {
        // Tab index 1 triggers the discount check; the presenter calls back
        // showUserDiscountMengceng.
        if (click.index == 1) {
            // 显示用户折扣蒙层
            presenter!!.checkUserDiscount()
        }
        // Stored in the companion object, so the last clicked tab is shared by every instance of
        // this activity.
        selectTab = click.index
    }

    @Subscribe
    fun onEvent(bean: IMediaBean) {
        try {
            // Only beans reporting a state change are forwarded to React as "onMediaStateChange".
            if (bean.isChangeState()) {
                PluginsManager.getReact().sendBroadCast(mContext, "onMediaStateChange", bean)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 直播弹窗
     * @param living
     */
    @Subscribe
    fun onEvent(living: HomeLivingDialogBean) {
        // A launch with a userBean suppresses the living dialog. An id already cached in ACache is
        // skipped, and the version check relies on setCurrentVersion in onDestroy.
        if (!intent.hasExtra("userBean")) { // userBean 优先弹出
            if (ACache.get(mContext).getAsObject(living.id.toString()) == null) {
                if (VeldeviaCommonShared.getInstance().isCurrentVersion(this)) {
                    HomeDialogQueue.getInstance().putTask(Publisher<Any> { s ->
                        mLivingDialogSubscriber = s
                        HomeLivingDialogActivity.start(mContext, LIVING_DIALOG_REQUEST_CODE, living)
                    })
                    val queue = HomeDialogQueue.getInstance()
                    // If the queue has already run out, it is restarted; otherwise the new task
                    // waits behind the pending ones.
                    if (queue.isFinished) {
                        HomeDialogQueue.getInstance().dialog()
                    }
                }
            }
        }
    }

    @Subscribe
    fun onEvent(appStateChange: AppStateChange) {
        if (appStateChange.state == AppStateChange.ON_START) { // 切换到前台
            // React receives an empty map; only the event name carries meaning.
            PluginsManager.getReact().sendBroadCast(mContext, "onAppForeground", HashMap<Any, Any>())
        } else if (appStateChange.state == AppStateChange.ON_END) { // 切换到后台
            PluginsManager.getReact().sendBroadCast(mContext, "onAppBackground", HashMap<Any, Any>())
        }
    }

    @Subscribe
    fun onEvent(bean: HomeSpecialBean) {
        startScreenActivity(bean)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 如果连续播放，设置连续播放的音频

        if (PluginsManager.getMusic() != null){
            val musicinfo = VeldeviaCommonShared.getInstance().connection_Play_Music
            // Cleared before parsing, so the saved play state is used at most once, even if
            // parsing throws.
            VeldeviaCommonShared.getInstance().connection_Play_Music = ""
            if (!TextUtils.isEmpty(musicinfo) ){
                var connectionPlay = GsonUtil.jsonToBean(musicinfo, MusicConnectionPlayBean::class.java)
                PluginsManager.getMusic().startPlay(mContext,connectionPlay.list,connectionPlay.index)
            }

        }



    }

    override fun onDestroy() {
        super.onDestroy()
        // 保存当前版本信息
        VeldeviaCommonShared.getInstance().setCurrentVersion(this)
        //如果有音频正在播放，需要保存音频信息并且关闭音频播放
        if (PluginsManager.getMusic() != null) {
           val music= PluginsManager.getMusic().getPlaying(mContext)
            // Skips saving when nothing is playing or playState is 3; stopPlay below still runs
            // either way.
            if (music != null && music.playState != 3 ){
                val musicConnectionPlay = MusicConnectionPlayBean()
                //1获取完整的列表 2.修改列表中musiinfo相同的播放信息 3.保存
                val list = GsonUtil.jsonToList(ACache.get(mContext).getAsString(PluginsManager.getMusic().getSource(mContext)),MediaBean::class.java)
                if (!Utils.isEmptyList(list)){
                    val listSize = list.size
                    for (index in 0 until listSize){
                        var bean = list[index]
                        if (music.id == bean.id){
                            bean.position = music.position
                            bean.isConnectionPlay = true
                            musicConnectionPlay.index = index
                        }
                    }

                   musicConnectionPlay.list = GsonUtil.ObjectToJson(list)
                   // Saved only when the list is non-empty; onCreate reads it back to call
                   // startPlay with the same list and index.
                   VeldeviaCommonShared.getInstance().connection_Play_Music = GsonUtil.ObjectToJson(musicConnectionPlay)
                }
            }
            PluginsManager.getMusic().stopPlay(mContext)
        }

    }

    override fun startScreenActivity(bean: HomeSpecialBean) {
        // Both variants use SCREEN_DIALOG_REQUEST_CODE, so either one resumes the screen task in
        // onActivityResult.
        if (bean.type_2 == 2) {
            HomeScreenDialogWithShareActivity.start(mContext, SCREEN_DIALOG_REQUEST_CODE, bean)
        } else {
            HomeScreenDialogActivity.start(mContext, SCREEN_DIALOG_REQUEST_CODE, bean)
        }
    }

    override fun needDefaultToolBar(): Boolean {
        return false
    }

    override fun bottomMargin(): Int {
        return 120
    }

    override fun needBackBtn(): Boolean {
        return false
    }

    /**
     * Each is assigned when its queue task runs; it stays null until then, so a result for a task
     * that never ran is ignored.
     */
    internal var mScreenDialogSubscriber: Subscriber<in Any>? = null
    internal var mLivingDialogSubscriber: Subscriber<in Any>? = null
    internal var mUpdateDialogSubscriber: Subscriber<in Any>? = null
    internal var mCheckNotificationSubscriber: Subscriber<in Any>? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The update and notification codes must stay distinct from the screen and living dialog
        // codes, or the wrong subscriber would be signalled.
        if (requestCode == SCREEN_DIALOG_REQUEST_CODE) {
            if (mScreenDialogSubscriber != null) {
                // Signals the subscriber handed to the matching queue task that its dialog has
                // closed.
                mScreenDialogSubscriber!!.onNext(null)
            }
        } else if (requestCode == LIVING_DIALOG_REQUEST_CODE) {
            if (mLivingDialogSubscriber != null) {
                mLivingDialogSubscriber!!.onNext(null)
            }
        } else if (requestCode == CheckUpdatePresenter.UPDATE_DIALOG_REQUEST_CODE) {
            // 跟新弹窗结束
            if (mUpdateDialogSubscriber != null) {
                mUpdateDialogSubscriber!!.onNext(null)
            }
        } else if (requestCode == CheckNotificationState.NOTIFICATION_DIALOG_REQUEST_CODE) {
            // 设置通知权限页面
            if (mCheckNotificationSubscriber != null) {
                mCheckNotificationSubscriber!!.onNext(null)
            }
        }
    }

    /**
     * 显示用户折扣蒙层
     * @param bean
     */
    override fun showUserDiscountMengceng(bean: UserDiscountCheckBean) {
        // The overlay activity is started through its deep link only after the image loads; if the
        // load fails, nothing is shown.
        ImageLoaderUtil.displayImage(mContext, bean.img_url, object : ImageLoaderUtil.SimpleImageLoadingCallBack() {
            override fun onSuccess(bitmap: Bitmap) {
                super.onSuccess(bitmap)
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://courseSimpleScreenDialog"))
                intent.putExtra("bean", bean)
                mContext.startActivity(intent)
            }
        })
    }

    override fun needEventBus(): Boolean {
        return true
    }

    companion object {
        /**
         * Default 0 until a HomeTabClick event arrives.
         */
        var selectTab = 0
        /**
         * Must differ from the update and notification request codes so onActivityResult picks the
         * right subscriber.
         */
        private val SCREEN_DIALOG_REQUEST_CODE = 10101
        private val LIVING_DIALOG_REQUEST_CODE = 10102
    }
}
