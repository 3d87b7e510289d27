/*
 * Fragment base that builds its view once and reuses it, wrapping the subclass layout in a shared
 * root with an optional toolbar, and supports lazy loading. onCreateView builds the view through
 * getContentView, binds ButterKnife and calls init only on the first call; later calls detach the
 * cached view from its old parent and return it again. When needDefaultToolBar is true, the
 * toolbar becomes the activity's support action bar and is installed again on resume and whenever
 * the fragment is shown. Lazy loading combines the view-ready flag from onActivityCreated with the
 * visibility hint and calls lazyLoad once unless forced. EventBus registration follows onStart and
 * onStop when needEventBus is true.
 */
package com.veldevia.base.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veldevia.base.R;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment {
    /**
     * Set in onAttach and returned by the overridden getContext.
     */
    protected Context mContext;
    /**
     * Cached root view, kept across onDestroyView so that init runs once per fragment instance.
     */
    protected View mConvertView;
    private Toolbar toolbar;
    /**
     * Set in onActivityCreated; lazyLoad needs both this and isVisibleToUser.
     */
    protected boolean isViewInitiated;
    protected boolean isVisibleToUser;
    /**
     * Set after a lazy load so later visibility changes do not repeat it unless a forced load is
     * requested.
     */
    protected boolean isDataInitiated;
    /**
     * This class only clears it; when true, a visible fragment loads even before the view is
     * marked ready.
     */
    protected boolean isMustLoad;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mConvertView == null) {
            mConvertView = getContentView(layoutRes(), container);
            if (autoBind()) {
                try {
                    ButterKnife.bind(this, mConvertView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            init();
        } else {
            // The reused view may still belong to the previous container; adding a child that
            // already has a parent throws IllegalStateException, so it is removed first.
            ViewParent parent = mConvertView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mConvertView);
            }
        }
        return mConvertView;
    }

    /**
     * Returns null for layout id 0, leaving the fragment without a view; the options menu is
     * enabled only when a layout exists.
     */
    protected View getContentView(@LayoutRes int layoutRes, ViewGroup container) {
        if (layoutRes != 0) {
            setHasOptionsMenu(true);
            // The RelativeLayout params used below assume this shared root is a RelativeLayout.
            ViewGroup root = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.fragment_base_layout, container, false);
            View content = View.inflate(mContext, layoutRes, null);
            RelativeLayout.LayoutParams layoutParams = null;
            // With isMatchParent false and no toolbar, the content is added with the root's
            // default params.
            if (isMatchParent()) {
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            }
            if (needDefaultToolBar()) {
                AppBarLayout layout = (AppBarLayout) View.inflate(mContext, getCustomToolBar(), null);
                root.addView(layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                toolbar = layout.findViewById(R.id.toolbar);
                //覆盖ToolBar的属性，灵活性，使用自己的属性覆盖
                if (needBackBtn()) {
                    toolbar.setNavigationIcon(R.drawable.homeasup);
                }
                // Padding pushes the bar below a translucent status bar; applied only from API 21.
                if (needTranslucentStatus() && Build.VERSION.SDK_INT >= 21) {
                    layout.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.toolbar_padding_top), 0, 0);
                }
                ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
                //应用程序图标后面的文本标签，默认为true
                ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);//去掉默认的标题
                TextView tv = (TextView) toolbar.findViewById(R.id.toolbar_title);
                try {
                    // Uses the host activity's manifest label as the title; any failure, such as a
                    // label id of 0 or a missing title view, is ignored and the title stays as
                    // laid out.
                    tv.setText(getResources().getString(mContext.getPackageManager().getActivityInfo(getActivity().getComponentName(), 0).labelRes));
                } catch (Exception e) {
                }
                if (layoutParams == null) {
                    // Created only so that the BELOW rule can be added when isMatchParent is
                    // false; the content then wraps its size under the bar.
                    layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                }
                // Relies on the toolbar layout's root having the id bar_layout.
                layoutParams.addRule(RelativeLayout.BELOW, R.id.bar_layout);
            }
            if (layoutParams == null) {
                root.addView(content);
            } else {
                root.addView(content, layoutParams);
            }
            return root;
        } else {
            return null;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    /**
     * Looks up views in the cached root; returns null before onCreateView has built it.
     */
    public <T extends View> T getViewById(int id) {
        if (mConvertView == null) {
            return null;
        } else {
            return mConvertView.findViewById(id);
        }
    }

    //子类可重写
    protected boolean autoBind() {
        return true;
    }

    protected abstract int layoutRes();

    protected abstract void init();

    /**
     * -1 means no menu; any other value is a menu resource inflated in onCreateOptionsMenu.
     */
    protected int menuId() {
        return -1;
    }

    @Override
    public void onStart() {
        super.onStart();
        // needEventBus should return the same value here and in onStop so that each register is
        // matched by an unregister.
        if (needEventBus()) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (needEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected void beforeOnCreate() {

    }

    protected boolean needEventBus() {
        return false;
    }

    //是否覆盖ToolBar
    protected boolean needDefaultToolBar() {
        return false;
    }

    //是否需要透明状态栏
    protected boolean needTranslucentStatus() {
        return true;
    }

    protected boolean needBackBtn() {
        return false;
    }

    protected boolean isMatchParent() {
        return true;
    }

    protected int getCustomToolBar() {
        return R.layout.toolbar_layout;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        //兼容ActionBar
        if (menuId() != -1) {
            // Clears items added earlier so this fragment's menu replaces them.
            menu.clear();
            inflater.inflate(menuId(), menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is handled only when a back button or menu is enabled; by default it finishes the
        // host activity.
        if (needBackBtn() || menuId() != -1) {
            if (item.getItemId() == android.R.id.home) {
                onBackClick();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    public void onBackClick() {

        doFinish();
    }

    public void doFinish() {
        getActivity().finish();
    }

    @Override
    public Context getContext() {
        // Returns the context captured in onAttach, which is null before the first attach.
        return mContext;
    }

    public View getRootView() {
        // Null when the cached view has no fragment_root_view or has not been built yet.
        View view = getViewById(R.id.fragment_root_view);
        if (view != null) {
            return view;
        }
        return null;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void setToolbarTitle(int id) {
        // Both title setters print and swallow the exception raised when no toolbar was built and
        // toolbar is null.
        try {
            TextView tv = (TextView) toolbar.findViewById(R.id.toolbar_title);
            tv.setText(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setToolbarTitle(String title) {
        try {
            TextView tv = (TextView) toolbar.findViewById(R.id.toolbar_title);
            tv.setText(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //切换时回调
    @Override
    public void onResume() {
        super.onResume();
        initAppCompatActivityActionBar();
    }

    //支持 转载、切换 fragment 时执行
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initAppCompatActivityActionBar();
        }
    }

    //兼容  Fragment 切換进来时 ToolBar 没绑定的问题。
    private void initAppCompatActivityActionBar() {
        // Reinstalls the toolbar only when the activity already has a support action bar, so
        // fragments that share one activity rebind their own toolbar when switched in.
        if (getToolbar() != null && ((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(getToolbar());
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(needBackBtn());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    //onActivityCreated 生命周期优先于setUserVisibleHint 执行。当前 Fragment View 已经初始化完毕
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewInitiated = true;
        prepareLazyLoad();
    }

    //setUserVisibleHint在 onCreateView之前调用，因此第一次会先调用回调
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored before prepareLazyLoad so the check sees the new visibility.
        this.isVisibleToUser = isVisibleToUser;
        prepareLazyLoad();
    }

    public boolean prepareLazyLoad() {
        return prepareLazyLoad(false);
    }

    /**
     * Trace: a hint of true that arrives before onActivityCreated returns false; onActivityCreated
     * then sets isViewInitiated, lazyLoad runs and isDataInitiated becomes true. Later hints skip
     * loading unless isMustLoad is passed true.
     */
    public boolean prepareLazyLoad(boolean isMustLoad) {
        if (isVisibleToUser && isViewInitiated) {
            if (!isDataInitiated || isMustLoad) {
                lazyLoad();
                isDataInitiated = true;
                this.isMustLoad = false;
                return true;
            }
        }
        // A pending this.isMustLoad lets a visible fragment load even when the view is not yet
        // marked initiated.
        if (this.isMustLoad && isVisibleToUser) {
            lazyLoad();
            isDataInitiated = true;
            this.isMustLoad = false;
            return true;
        }
        return false;
    }

    //如果Fragment View完成初始化，同时Fragment User可见而且isDataInitiated为 false，系统就会回调懒加载函数lazyLoad()
    //子类重写不影响父类
    public void lazyLoad() {

    }
}
