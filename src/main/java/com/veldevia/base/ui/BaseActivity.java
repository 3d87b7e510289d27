package com.veldevia.base.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.LayoutRes;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veldevia.base.R;
import com.veldevia.base.bean.TaskStatusBean;
import com.veldevia.base.rx.ApiService;
import com.veldevia.base.rx.SubscriberCallBack;
import com.veldevia.base.util.ToastUtil;
import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.base.util.image.ImageUtil;
import com.veldevia.base.util.rx.RxAndroidUtil;
import com.veldevia.lib.third.inter.PluginsManager;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Activity基类
 */
public abstract class BaseActivity extends SwipeBackActivity {

    public static final String START_MAIN_ACTIVITY_ON_DESTROY = "start_main_activity_on_destroy";
    public static final String START_MAIN_ACTIVITY_ON_DESTROY_RECEIVER = "start_main_activity_on_destroy_receiver";
    // 全局Context,方便调用
    public Context mContext;
    /**
     * 页面是否处于暂停状态
     */
    public boolean paused = false;
    /**
     * Set only when needDefaultToolBar() is true; otherwise it stays null, so getToolbar returns
     * null and the setToolbarTitle lookups throw inside their try and change nothing.
     */
    private Toolbar toolbar;
    private AppBarLayout barLayout;

    // 页面生命周期监听列表
    private List<IBaseActivityLifeListener> lifeListeners = new ArrayList<>();
    /**
     * Flips to true on the first window focus change, so requestPermission runs at most once per
     * activity instance.
     */
    AtomicBoolean requestPermissionFlag = new AtomicBoolean(false);

    /**
     * 是否自动做 {@link butterknife.ButterKnife}.bind(this) 由子类控制
     */
    protected boolean autoBind() {
        return true;
    }

    /**
     * Runs before super.onCreate, so the activity has no content view yet when this hook is
     * called.
     */
    protected void beforeOnCreate() {
    }

    // 右上角积分
    private String pointTip;
    /**
     * The banner currently shown by showTip; each call replaces it and dismissReceviedPoint hides
     * it.
     */
    View mRlGetScore;
    TextView mTvGetScore;
    TextView mTvShowPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        beforeOnCreate();
        super.onCreate(savedInstanceState);
        this.mContext = this;

        // 沉浸状态栏
        if (needTranslucentStatus() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // On API 23+ the translucent flag just added is cleared again and replaced by a
            // transparent status bar with the layout drawn behind it; on API 21 and 22 the
            // translucent flag stays.
            if (Build.VERSION.SDK_INT >= 23) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(Integer.MIN_VALUE);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
        // 黑色字体图标
        if (darkStatusBarIcon() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            if (decor != null) {
                // ORs in the light-status-bar flag so the fullscreen and stable flags set above
                // are kept; a subclass returning false from darkStatusBarIcon keeps light
                // status-bar icons.
                decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        // Goes through the setContentView(int) override below, which wraps the layout with the
        // toolbar; a layoutRes() of 0 leaves the activity with no content view at all.
        setContentView(layoutRes());
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                if (this.getSupportActionBar() != null) {
                    this.getSupportActionBar().setElevation(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The support action bar exists here only if setContentView(View) installed the toolbar or
        // the theme supplies one.
        if (needBackBtn() && this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Binding must follow setContentView so the bound views exist; a bind failure is logged
        // and onCreate carries on.
        if (autoBind()) {
            try {
                ButterKnife.bind(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (needEventBus()) {
            EventBus.getDefault().register(this);
        }
        // Unlike the darkStatusBarIcon branch, this one has no API-level check.
        if (isWhiteToolBar()) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // init() runs after views are bound and EventBus is registered, so subclasses can use both
        // there.
        init();

        // Global observers hear of creation only after the subclass init has finished.
        BaseActivityImpl.getInstance().onCreate(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (requestPermissionFlag.compareAndSet(false, true)) {
            requestPermission();
        }
    }

    /**
     * Hook for subclasses, called once from onWindowFocusChanged; the default does nothing.
     */
    protected void requestPermission() {

    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // A layout id of 0 is treated as "no layout", and nothing is set.
        if (layoutResID == 0) {
            return;
        }
        setContentView(View.inflate(this, layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        // Every page is wrapped in activity_base_layout; when the toolbar is present the content
        // sits below the view with id bar_layout, otherwise it fills the whole wrapper.
        ViewGroup contentView = (ViewGroup) View.inflate(this,
                R.layout.activity_base_layout, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if (needDefaultToolBar()) {
            // getCustomToolBar() must inflate an AppBarLayout holding a Toolbar with id toolbar,
            // or the casts here throw.
            barLayout = (AppBarLayout) View.inflate(this, this.getCustomToolBar(), null);
            contentView.addView(barLayout, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));

            toolbar = (Toolbar) barLayout.findViewById(R.id.toolbar);
            if (needBackBtn()) {
                toolbar.setNavigationIcon(R.mipmap.nav_back_dark);
            }
            // Top padding keeps the toolbar clear of the status bar, which onCreate made
            // transparent with the layout drawn behind it.
            if (needTranslucentStatus() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                barLayout.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.toolbar_padding_top), 0, 0);
            }
            // 为其设置setSupportActionBar,代替原生actionbar
            setSupportActionBar(toolbar);

            // Non-null right after setSupportActionBar, so no null check is needed here.
            this.getSupportActionBar().setDisplayShowTitleEnabled(false);// 隐藏默认title

            // 取 activity label 作为标题
            TextView toolbar_title = toolbar.findViewById(R.id.toolbar_title);
            // The title comes from the activity's manifest label resource; with no label (labelRes
            // 0) getString throws and the title is left unchanged.
            try {
                toolbar_title.setText(getResources().getString(
                        getPackageManager().getActivityInfo(getComponentName(), 0).labelRes));
            } catch (Exception e) {
            }

            params.addRule(RelativeLayout.BELOW, R.id.bar_layout);
        }
        contentView.addView(view, params);
        // Calls the superclass directly so this override is not entered again.
        super.setContentView(contentView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 获得定义自定义titlebar的id
     */
    protected int getCustomToolBar() {
        return R.layout.toolbar_layout;
    }

    /**
     * 页面layout
     */
    protected abstract int layoutRes();

    /**
     * 数据加载及处理
     */
    protected abstract void init();

    /**
     * 是否需要titlebar
     */
    protected boolean needDefaultToolBar() {
        return true;
    }

    /**
     * 是否需要处理EventBus
     */
    protected boolean needEventBus() {
        return false;
    }

    /**
     * 是否需要透明状态栏
     */
    protected boolean needTranslucentStatus() {
        return true;
    }

    /**
     * 是否需要后退按钮
     */
    protected boolean needBackBtn() {
        return true;
    }

    /**
     * 是否为白色标题栏（状态栏使用深色图标）
     */
    public boolean isWhiteToolBar() {
        return false;
    }

    /**
     * 顶部menu,-1无menu
     */
    protected int menuId() {
        return -1;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // -1 is the "no menu" sentinel from menuId().
        if (menuId() != -1) {
            getMenuInflater().inflate(menuId(), menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Once the toolbar is the support action bar, its navigation icon reports
        // android.R.id.home, so it takes the same onBackClick path as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 返回按钮事件拦截
     */
    public void onBackClick() {
        doFinish();
    }

    /**
     * 滑动退出特效实现
     */
    public void doFinish() {
        // With swipe-back enabled the page slides out before finishing; otherwise it finishes at
        // once.
        if (getSwipeBackEnable()) {
            scrollToFinishActivity();
        } else {
            finish();
        }
    }

    /**
     * Unchecked cast: asking for the wrong view type throws ClassCastException at the caller's
     * assignment, not here.
     */
    public <T extends View> T getViewById(int viewId) {
        return (T) super.findViewById(viewId);
    }

    @Override
    public void setSwipeBackEnable(boolean b) {
        super.setSwipeBackEnable(b);
    }

    /**
     * 是否设置黑色状态栏图标
     */
    protected boolean darkStatusBarIcon() {
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        BaseActivityImpl.getInstance().onStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        BaseActivityImpl.getInstance().onStop(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.setPaused(false);
        if (PluginsManager.getBugTags() != null)
            PluginsManager.getBugTags().onResume(this);
        // Forces fontScale to 1 on every resume, so the system font-size setting does not scale
        // this app's text.
        Resources res = getResources();
        Configuration config = res.getConfiguration();
        config.fontScale = 1;
        res.updateConfiguration(config, res.getDisplayMetrics());

        BaseActivityImpl.getInstance().onResume(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (PluginsManager.getBugTags() != null)
            PluginsManager.getBugTags().dispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.setPaused(true);
        if (PluginsManager.getBugTags() != null)
            PluginsManager.getBugTags().onPause(this);

        BaseActivityImpl.getInstance().onPause(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // No scheduler is given, so listeners are called synchronously in registration order; the
        // list is then cleared so it holds no more references to them.
        Flowable.fromIterable(lifeListeners).subscribe(iBaseActivityLifeListener -> iBaseActivityLifeListener.onBaseActivityDestroy(BaseActivity.this));
        lifeListeners.clear();

        if (needEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        // Looks at up to 10 running tasks to tell whether this app still has a task whose root
        // belongs to this package.
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(10);
        boolean theApp = false;
        for (ActivityManager.RunningTaskInfo info : list) {
            // Any match sets theApp; the loop does not stop early, but the result is the same.
            if (info.baseActivity.getPackageName().equals(getPackageName())) {
                theApp = true;
            }
        }
        // theApp 为 false 说明不是在该 APP 中打开的，可以发个广播启动 mainactivity
        if (!theApp && needStartMainWhenDestroy()) {
            Intent intent = new Intent("com.veldevia.app.broadcast.start.main");
            // explicit to this app: the receiver is declared in the manifest
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }

        // Global observers are told last, after listeners, EventBus and the broadcast.
        BaseActivityImpl.getInstance().onDestroy(this);
    }

    /**
     * Subclasses return false to stop the start-main broadcast when this page closes outside the
     * app's own task.
     */
    protected boolean needStartMainWhenDestroy() {
        return true;
    }

    public Context getContext() {
        return mContext;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Prefers the view with id root_view and falls back to the swipe-back layout when the page has
     * none.
     */
    public View getRootView() {
        View view = getViewById(R.id.root_view);
        if (view != null) {
            return view;
        }
        return getSwipeBackLayout();
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public AppBarLayout getBarLayout() {
        return barLayout;
    }

    /**
     * Does nothing useful when there is no default toolbar: the exception from the null toolbar is
     * caught and logged.
     */
    public void setToolbarTitle(int resId) {
        try {
            TextView tv = toolbar.findViewById(R.id.toolbar_title);
            tv.setText(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setToolbarTitle(String title) {
        try {
            TextView tv = toolbar.findViewById(R.id.toolbar_title);
            tv.setText(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回对应fragment的调用的activity的result
     *
     * @param requestCode 其中前2个字节为调用的fragment页面，后2个字节为fragment调用的requestCode
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the upper 16 bits pick a fragment: for requestCode 0x00020005 the index is 2,
        // decremented to 1, so fragment 1 and all its children get code 5.
        FragmentManager fragmentManager = getSupportFragmentManager();
        int index = requestCode >> 16;
        // Codes with zero upper bits, such as ones the activity started itself, are not dispatched
        // here.
        if (index != 0) {
            index--;
            // An index outside the current fragment list, including the one from a negative
            // request code, is ignored.
            if (fragmentManager.getFragments() != null
                    && index >= 0
                    && index < fragmentManager.getFragments()
                    .size()) {
                Fragment fragment = fragmentManager.getFragments()
                        .get(index);
                if (fragment != null) {
                    handleResult(fragment, requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * Passes only the lower 16 bits to the fragment, then recurses depth-first through every child
     * fragment with the same result.
     */
    private void handleResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        fragment.onActivityResult(requestCode & 0xffff, resultCode, data);
        List<Fragment> childFragment = fragment.getChildFragmentManager()
                .getFragments();
        if (childFragment != null) {
            for (Fragment f : childFragment) {
                if (f != null) {
                    handleResult(f, requestCode, resultCode, data);
                }
            }
        }
    }


    /**
     * 如果页面headerbar按钮决定返回键行为，请覆盖onKeyBack方法，不要用onBackClick和onBackPressed
     */
    @Override
    public void onBackPressed() {
        // Does not call super, so the system's default finish is replaced by the onKeyBack →
        // onBackClick → doFinish chain.
        onKeyBack();
    }

    public void onKeyBack() {
        onBackClick();
    }

    /**
     * No duplicate check: a listener added twice is called twice in onDestroy.
     */
    public void addLifeListener(IBaseActivityLifeListener listener) {
        lifeListeners.add(listener);
    }

    /**
     * 获取过任务后弹框提醒
     *
     * @param position    文字显示的位置
     * @param pointStatus 任务状态
     */
    public void showReceviedPoint(String position, int pointStatus) {
        // The preference key is per user when one is logged in; pointStatus is appended again when
        // reading and writing, so for status 201 and no user the stored key is
        // "POINT_TIP_SHOW201201".
        if (PluginsManager.getUser() != null) {
            pointTip = "POINT_TIP_SHOW" + pointStatus + PluginsManager.getUser().getUserId();
        } else {
            pointTip = "POINT_TIP_SHOW" + pointStatus;
        }
        // 读取上次提示时记录的日期
        int day = PreferenceManager.getDefaultSharedPreferences(mContext).getInt(pointTip + pointStatus, 0);
        // 如果当前天数与sp记录的天数不同则重新请求接口查看状态
        final Calendar calendar = Calendar.getInstance();
        // Day of the month (1–31), compared with the stored value to show the tip at most once per
        // day.
        final int currentDay = calendar.get(Calendar.DATE);
        // 这几类任务只提示一次
        if ((pointStatus == 211 || pointStatus == 201 || pointStatus == 207) && day != 0) {
            return;
        }

        Log.e("pointTip", "taskType=" + pointStatus + "day=" + day + "currentDay=" + currentDay);
        // The API is asked only when the stored day differs from today; the day is written only
        // after a true status has shown the tip.
        if (currentDay != day) {
            RetrofitUtils.getApiService(ApiService.class).queryTaskStatus(pointStatus)

                    .compose(RxAndroidUtil.applySchedulers())

                    .subscribe(new SubscriberCallBack<TaskStatusBean>() {
                        @Override
                        public void onNext(TaskStatusBean t) {
                            super.onNext(t);
                            if (t.isStatus()) {
                                // 根据控制显示位置控制点击处理
                                showTip(position, t.getPoint(), t.getTask_id(), pointStatus);
                                PreferenceManager.getDefaultSharedPreferences(mContext).edit().putInt(pointTip + pointStatus, currentDay).commit();
                            }
                        }
                    });
        }
    }

    /**
     * 显示领取积分的按钮
     *
     * @param position    显示的位置
     * @param point       积分
     * @param task_id     taskId
     * @param pointStatus 积分类型
     */
    public void showTip(String position, final int point, int task_id, final int pointStatus) {
        // Hides the previous banner before a new one is inflated; the old view stays in root_view
        // as GONE.
        if (mRlGetScore != null) {
            dismissReceviedPoint();
        }
        // 控制显示的位置
        if ("top".equals(position)) {
            mRlGetScore = LayoutInflater.from(mContext).inflate(R.layout.point_tip, null);
            mTvShowPoint = mRlGetScore.findViewById(R.id.tv_show_point);
            mTvGetScore = mRlGetScore.findViewById(R.id.tv_get_score);
            // root_view must be a RelativeLayout, or this cast throws.
            RelativeLayout reRoot = (RelativeLayout) this.findViewById(R.id.root_view);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.topMargin = ImageUtil.dip2px(mContext, 80);
            // Kept invisible until the entry animation starts, so it does not flash at its final
            // position before its size is known.
            mRlGetScore.setVisibility(View.INVISIBLE);

            reRoot.addView(mRlGetScore, params);
            mTvShowPoint.setText("+" + point + "积分");
            final BaseActivity baseActivity = this;
            mTvGetScore.setOnClickListener(view -> {
                baseActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("tengyue://react?page=tasklist")));
            });
            // 位移动画
            final View tip = mRlGetScore;
            // Posted so the view has been laid out and getWidth() is real; translationX from width
            // to 0 slides it in from the right edge.
            mRlGetScore.post(() -> {
                final int width = mRlGetScore.getWidth();
                ObjectAnimator anim = ObjectAnimator.ofFloat(mRlGetScore, "translationX", width, 0);
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        mRlGetScore.setVisibility(View.VISIBLE);
                    }
                });
                anim.setDuration(1000).start();

                // 5秒后消失
                Observable.timer(5000, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            ObjectAnimator anim2 = ObjectAnimator.ofFloat(tip, "translationX", 0, width);
                            anim2.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    tip.setVisibility(View.GONE);
                                }
                            });
                            anim2.setDuration(1000).start();
                        });
            });
        } else if ("bottom".equals(position)) {
            // Statuses other than 211, 212, 201, 207 and 3 leave this text empty.
            String showPoint = "";
            if (pointStatus == 211 || pointStatus == 212) {
                showPoint = getString(R.string.focus_tip);
            } else if (pointStatus == 201) {
                showPoint = getString(R.string.info_tip);
            } else if (pointStatus == 207) {
                showPoint = getString(R.string.read_tip);
            } else if (pointStatus == 3) {
                showPoint = "今日已观看10分钟，可领取";
            }

            mRlGetScore = LayoutInflater.from(mContext).inflate(R.layout.point_tip_bottom, null);
            mTvShowPoint = mRlGetScore.findViewById(R.id.tv_show_point);
            mTvGetScore = mRlGetScore.findViewById(R.id.tv_get_score);
            TextView textView = mRlGetScore.findViewById(R.id.tv_show);
            textView.setText(showPoint);
            RelativeLayout reRoot = (RelativeLayout) this.findViewById(R.id.root_view);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            if (pointStatus == 207) {
                // Status 207 is raised by 120 raw pixels, not dp.
                params.bottomMargin = 120;
            }
            mRlGetScore.setVisibility(View.INVISIBLE);

            reRoot.addView(mRlGetScore, params);
            mTvShowPoint.setText(point + "积分");
            // Status 3 is the only one claimed directly from the banner; the button text becomes
            // the claim label.
            if (pointStatus == 3) {
                mTvGetScore.setText("领取");
            }
            final BaseActivity activity = this;
            mTvGetScore.setOnClickListener(view -> {
                // For status 3 the reward is claimed through receiveTask, then the banner is
                // hidden and a toast shows the points; every other status opens the task-list deep
                // link.
                if (pointStatus == 3) {
                    RetrofitUtils.getApiService(ApiService.class).receiveTask(pointStatus, task_id)
                            .compose(RxAndroidUtil.applySchedulers())
                            .subscribe(new SubscriberCallBack<Object>() {
                                @Override
                                public void onNext(Object o) {
                                    super.onNext(o);
                                    activity.dismissReceviedPoint();
                                    ToastUtil.getInstance().showToast("已领取" + point + "积分");
                                }
                            });
                } else {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("tengyue://react?page=tasklist")));
                }
            });
            // 位移动画
            final View tip = mRlGetScore;
            mRlGetScore.post(() -> {
                // translationY from height to 0 slides the banner up from below its final place;
                // the exit reverses it.
                final int height = mRlGetScore.getHeight();
                ObjectAnimator anim = ObjectAnimator.ofFloat(mRlGetScore, "translationY", height, 0);
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        mRlGetScore.setVisibility(View.VISIBLE);
                    }
                });
                anim.setDuration(1000).start();

                // 5秒后消失
                Observable.timer(5000, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            ObjectAnimator anim2 = ObjectAnimator.ofFloat(tip, "translationY", 0, height);
                            anim2.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    tip.setVisibility(View.GONE);
                                }
                            });
                            anim2.setDuration(1000).start();

                        });
            });
        }

    }

    /**
     * Only hides the banner; the view stays attached to root_view until showTip replaces the
     * field.
     */
    public void dismissReceviedPoint() {
        if (mRlGetScore != null) {
            mRlGetScore.setVisibility(View.GONE);
        }
    }

    /**
     * 获取页面的统计参数
     */
    public JSONObject getTrackExtra() {
        // Tracking hooks: by default there are no extra parameters, an empty screen name and no
        // tracking; subclasses override them to take part.
        return null;
    }

    /**
     * 获取页面的统计名字
     */
    public String getTrackScreenName() {
        return "";
    }

    /**
     * 是否需要统计
     */
    public boolean needTrackAppViewScreen() {
        return false;
    }
}
