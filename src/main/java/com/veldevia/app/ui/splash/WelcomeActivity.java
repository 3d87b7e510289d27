/*
 * Runs the launch screen. It checks the storage, phone-state and camera permissions from
 * requestPermission, then posts a delayed message that shows either a splash view or a cached
 * full-screen ad. From the ad screen the user goes on to the main screen or the login screen. The
 * presenter supplies the stored ad and, on the ad path with a network and a logged-in user,
 * refreshes it in the background. Skip, ad click and countdown end all call startMain, which
 * finishes this activity. onDestroy cancels the countdown and clears any pending messages.
 */
package com.veldevia.app.ui.splash;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.veldevia.app.R;
import com.veldevia.app.beans.AdBean;
import com.veldevia.app.shared.VeldeviaCommonShared;
import com.veldevia.app.ui.home.MainActivity;
import com.veldevia.base.ui.BaseActivity;
import com.veldevia.base.util.intent.ActivityBuilder;
import com.veldevia.base.util.rx.RxAndroidUtil;
import com.veldevia.dao.user.UserBean;
import com.veldevia.lib.analytics.AnalyticsUtil;
import com.veldevia.lib.base.shared.CommonShared;
import com.veldevia.lib.base.utils.DialogUtil;
import com.veldevia.lib.base.utils.NetWorkDialogUtil;
import com.veldevia.lib.imageloader.SimpleImageView;
import com.veldevia.lib.third.inter.PluginsManager;
import com.veldevia.lib.util.FileUtil;
import com.veldevia.lib.util.NetworkUtil;
import com.veldevia.lib.util.Utils;
import com.veldevia.user.dao.UserDaoHelper;

import io.reactivex.Flowable;

import java.io.File;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class WelcomeActivity extends BaseActivity {

    /**
     * Request code for the app-settings screen. onActivityResult matches it to run the permission
     * check again when the user comes back.
     */
    public static int DEFAULT_SETTINGS_REQ_CODE = 1032;

    @Override
    protected int layoutRes() {
        return R.layout.activity_welcome;
    }

    /**
     * Computed when the instance is created and handed to the presenter as the folder for
     * downloaded ad images.
     */
    String adCacheDir = FileUtil.getCustomDir() + "adCacheDir" + File.separator;

    WelcomeContract.Presenter mPresenter = new WelcomeAdPresenterImpl(adCacheDir);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        // A launcher start of an activity that is not the root of its task means the task already
        // holds other activities. Finishing here shows the activity beneath instead of running the
        // launch flow again.
        if (!isTaskRoot()) { // 判断是否是启动页
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        setSwipeBackEnable(false);

        // The plugin is optional. When present it is initialised, then opened or closed to match
        // the stored push setting. Only the exact value "on" opens it.
        if (PluginsManager.getGeTui() != null) {
            PluginsManager.getGeTui().init(getApplicationContext());
            if (com.veldevia.lib.base.shared.CommonShared.getInstance().getPushOpen().equals("on")) {
                PluginsManager.getGeTui().open(getApplicationContext());
            } else {
                PluginsManager.getGeTui().close(getApplicationContext());
            }
        }

        // Exceptions from the analytics call are caught and printed, so they do not stop the rest
        // of init.
        try {
            JSONObject properties = new JSONObject();
            properties.put("first_visit_time", Utils.formater.format(new Date()));
            properties.put("origin", Utils.getChannel(mContext));
            AnalyticsUtil.trackInstallation(properties);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        CommonShared.getInstance().removeBadgeCount();

        if (PluginsManager.getShortcutBadge() != null)
            PluginsManager.getShortcutBadge().removeCount(mContext);
        /** * 网络提示弹框,改变它表示可以弹退出弹框 */
        NetWorkDialogUtil.shouldDialog = true;
        // When the account needs to be exited, the remaining plugin setup is skipped.
        if (VeldeviaCommonShared.getInstance().needExitAccount()) {
            return;
        }

        if (PluginsManager.getReact() != null) {
            PluginsManager.getReact().getRootView(getApplicationContext(), new Bundle());
        }
        if (PluginsManager.getPoly() != null) {
            PluginsManager.getPoly().syncStatus();
        }
    }

    @Override
    protected void requestPermission() {
        super.requestPermission();

        WelcomeActivityPermissionsDispatcher.onPermissionsAccessWithPermissionCheck(this);
    }

    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA})
    void onPermissionsAccess() {
        // A first start, or a new splash flagged "yes", shows the splash view after 1.5 s.
        // Otherwise the stored ad is shown after the same delay. getAD is asynchronous, so
        // START_AD reads whatever bean was saved before it fires, which may be one from an earlier
        // run.
        if (CommonShared.getInstance().getIsFirstStart().equals("on") || CommonShared.getInstance().hasNewSplash().equals("yes")) {
            mHandler.sendEmptyMessageDelayed(START_SPLASH, 1500);
        } else {
            UserBean loginUser = UserDaoHelper.getInstance().getLoginUser();

            if (NetworkUtil.isNetworkAvailable(mContext) && loginUser != null) {
                mPresenter.getAD();
            }

            mHandler.sendEmptyMessageDelayed(START_AD, 1500);
        }
    }

    @OnShowRationale({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA})
    void onShouldShowRequestPermissionRationale(PermissionRequest request) {
        // The rationale case shows the same settings dialog as the never-ask-again case, so the
        // PermissionRequest passed in is not used.
        onShouldShowNeverRequestPermissionRationale();
    }

    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA})
    void onPermissionsUnAccess() {
        // Denial runs the whole check again, so the dispatcher either re-requests the permissions
        // or routes to the rationale handler.
        WelcomeActivityPermissionsDispatcher.onPermissionsAccessWithPermissionCheck(this);
    }

    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA})
    void onShouldShowNeverRequestPermissionRationale() {

        // One listener opens this app's system settings page under DEFAULT_SETTINGS_REQ_CODE. The
        // other finishes the activity.
        DialogUtil.show(mContext, "权限申请", "为了更好地为您服务，示例应用需要获取\"存储空间权限\"和\"电话权限\"来确定设备ID，以保证账号登录的安全性。获取\"拍照权限\"，以保证部分功能正常使用。", "去设置", "退出程序", null, (dialog, which) -> {
            startActivityForResult(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.fromParts("package", getPackageName(), null)), DEFAULT_SETTINGS_REQ_CODE);
        }, (dialog, which) -> {
            finish();
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        WelcomeActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is ignored, and the fresh permission check alone decides the next step.
        if (requestCode == DEFAULT_SETTINGS_REQ_CODE) {
            WelcomeActivityPermissionsDispatcher.onPermissionsAccessWithPermissionCheck(this);
        }
    }

    //启动首页
    private void startMain(String link) {
        // Only a logged-in user whose automatic-exit flag is exactly "no" goes to the main screen,
        // and everyone else goes to login. A link from an ad click is added as the "link" extra
        // only when it is non-empty. In both branches this activity then finishes.
        if (CommonShared.getInstance().getExitUserAutomatic().equals("no") && UserDaoHelper.getInstance().getLoginUser() != null) {
            Intent intent = new ActivityBuilder(mContext, MainActivity.class).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK).get();
            if (!TextUtils.isEmpty(link)) {
                intent.putExtra("link", link);
            }
            mContext.startActivity(intent);
        } else {
            startLogin();
        }
        finish();
    }

    private void startMain() {
        startMain(null);
    }

    private void startSplash() {
        // Replaces the whole content view with a SplashView built on this activity.
        setContentView(new SplashView(this));

    }

    private void startWelcomeAD() {
        AdBean adBean = mPresenter.getAdBean();
        if (adBean == null) {
            startMain();
        } else {
            // The ad is shown only while its cached file exists and the current time in seconds is
            // before end_ts. For example, with end_ts 1200, a time of 1000 shows the ad and 1200
            // skips it. pic_url is a local path here because the presenter saves the bean only
            // after the download, replacing the remote URL.
            if (!new File(adBean.getPic_url()).exists() || new Date().getTime() / 1000 >= Integer.valueOf(adBean.getEnd_ts())) {
                startMain();
            } else {
                View adView = View.inflate(mContext, R.layout.ativity_welcome_ad, null);
                setContentView(adView);
                // The holder binds itself to the inflated view and starts the countdown. No
                // reference to it is kept here.
                new WelcomeAdViewHolder(adView, adBean);
            }
        }
    }

    final public int START_MAIN = 1;
    final public int START_SPLASH = 2;
    final public int START_AD = 3;
    /**
     * Runs on the main looper, so the delayed messages switch content views on the UI thread. The
     * switch runs before the normal dispatch, so the default handling still happens afterwards.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case START_MAIN:
                    startMain();
                    break;
                case START_SPLASH:
                    startSplash();
                    break;
                case START_AD:
                    startWelcomeAD();
                    break;
            }
            super.dispatchMessage(msg);
        }
    };

    /**
     * Drives the ad screen. It loads the local image, counts down on the skip button, and leaves
     * through startMain on skip, on ad click, or when the count ends. It logs an analytics event
     * for showing the ad and for each way of leaving.
     */
    class WelcomeAdViewHolder {
        @BindView(R.id.adView)
        SimpleImageView mAdView;
        @BindView(R.id.skipBtn)
        TextView mSkipBtn;

        AdBean mBean;

        public WelcomeAdViewHolder(View view, AdBean adBean) {
            ButterKnife.bind(this, view);
            this.mBean = adBean;

            // The cached image is loaded from its local path as a file-scheme URI.
            // setAutoPlayAnimations lets an animated image play.
            Uri uri = new Uri.Builder().scheme(UriUtil.LOCAL_FILE_SCHEME).path(adBean.getPic_url()).build();

            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build();
            mAdView.setController(controller);
            startCountDown();

            //启动页广告的展示量
            try {
                JSONObject properties = new JSONObject();
                properties.put("launch_adertise_show", adBean.getTitle());
                AnalyticsUtil.track("launch_adertise_show", properties);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        @OnClick(R.id.skipBtn)
        public void onSkipBtnClick(View view) {
            // Cancelling first stops the countdown, so onComplete cannot call startMain a second
            // time.
            if (mCountDownTimer != null)
                mCountDownTimer.cancel();

            //启动页广告跳过的次数(点击跳过)
            try {
                JSONObject properties = new JSONObject();
                properties.put("launch_adertise_title", mBean.getTitle());
                properties.put("launch_adertise_past_way", "手动");
                AnalyticsUtil.track("launch_adertise_past", properties);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            startMain();
        }

        private void startCountDown() {
            // intervalRange emits 0 to 4, one per second starting at once, so the button reads 5s,
            // 4s, 3s, 2s and then 1s. onComplete follows the last value at about four seconds.
            Flowable.intervalRange(0, 5, 0, 1000, TimeUnit.MILLISECONDS).compose(RxAndroidUtil.applySchedulers()).subscribe(new Subscriber<Long>() {
                @Override
                public void onSubscribe(Subscription s) {
                    // Stored in the activity field so skip, ad click and onDestroy can cancel it.
                    // Requesting 5 gives enough demand for all five values.
                    mCountDownTimer = s;
                    mCountDownTimer.request(5);
                }

                @Override
                public void onNext(Long aLong) {
                    mSkipBtn.setText((5 - aLong) + "s 跳过");
                }

                @Override
                public void onError(Throwable t) {

                }

                @Override
                public void onComplete() {
                    // startMain finishes the activity, but the automatic-skip event below is still
                    // logged in this callback.
                    startMain();
                    try {
                        JSONObject properties = new JSONObject();
                        properties.put("launch_adertise_title", mBean.getTitle());
                        properties.put("launch_adertise_past_way", "自动");
                        AnalyticsUtil.track("launch_adertise_past", properties);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            });
        }

        @OnClick(R.id.adView)
        public void onAdViewClick(View view) {
            if (mCountDownTimer != null)
                mCountDownTimer.cancel();

            //启动页广告的点击量
            try {
                JSONObject properties = new JSONObject();
                properties.put("launch_adertise_title", mBean.getTitle());
                AnalyticsUtil.track("launch_adertise_click", properties);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // The ad's inner URL becomes the link extra. If it is empty, startMain adds no extra.
            startMain(mBean.getInner_url());
        }
    }

    @Override
    protected boolean needDefaultToolBar() {
        return false;
    }

    @Override
    protected boolean needStartMainWhenDestroy() {
        return false;
    }

    @Override
    protected void beforeOnCreate() {
        super.beforeOnCreate();
        Utils.fullScreen(this);
    }

    /**
     * Countdown subscription, set in onSubscribe. It stays null when no ad screen was shown.
     */
    Subscription mCountDownTimer;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();
        // Drops a still-pending delayed START_SPLASH or START_AD, so no view switch runs after
        // destruction.
        mHandler.removeCallbacksAndMessages(null);
    }

    void startLogin() {
        // Opens login through an implicit VIEW intent on a custom-scheme URI. This method does not
        // finish the activity; startMain does that for the caller.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://login?swipeBack=false"));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
