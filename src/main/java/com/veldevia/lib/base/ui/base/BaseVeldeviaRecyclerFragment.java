/*
 * Gives list fragments built on BaseRecyclerFragment an empty/error overlay and a floating
 * back-to-top button. After the base init, the overlay is inflated into the swipe-refresh layout's
 * parent, and the button goes into the RecyclerView's nearest ancestor that is not a
 * SwipeRefreshLayout. Each successful load runs checkEmptyChangeLayout, which swaps the list for
 * the overlay when the first page has no adapter data and the subclass supplies empty resources. A
 * failed load on such a page shows an error overlay instead. reload brings the list back at its
 * top and refreshes.
 */
package com.veldevia.lib.base.ui.base;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldevia.base.rx.ResultException;
import com.veldevia.base.ui.BaseRecyclerFragment;
import com.veldevia.base.util.image.ImageUtil;
import com.veldevia.base.widget.ObservableScrollViewCallbacks;
import com.veldevia.base.widget.ScrollState;
import com.veldevia.base.widget.pull.swipe.SwipeRefreshLayout;
import com.veldevia.lib.base.R;

import java.util.List;

public abstract class BaseVeldeviaRecyclerFragment<T> extends BaseRecyclerFragment<T> {

    protected View mEmptyLayout;
    /**
     * Public, so other classes can reach the reload button; it is null when the overlay is not
     * built.
     */
    public Button reloadBtn;

    protected ImageView emptyImage;
    protected TextView emptyText;

    @Override
    protected void init() {
        super.init();
        if (needEmptyLayout()){
            ViewParent parent = mSwipeRefreshLayout.getParent();
            if (parent != null){
                // A non-null root makes inflate attach the layout and return that root, so the
                // empty_layout lookup covers the whole parent.
                View mEmptyView = LayoutInflater.from(mContext).inflate(emptyLayout(), (ViewGroup) parent);
                mEmptyLayout = mEmptyView.findViewById(R.id.empty_layout);
                reloadBtn = (Button) mEmptyLayout.findViewById(R.id.reload_btn);
                reloadBtn.setOnClickListener(getOnReloadClickListener());
                reloadBtn.setText(reloadBtnRes());

                emptyImage = (ImageView) mEmptyLayout.findViewById(R.id.empty_image);
                emptyText = (TextView) mEmptyLayout.findViewById(R.id.empty_text);
            }
        }

        if (needReturnBack()) {
            addReturnBack();
        }
    }

    /**
     * Recurses while the parent is a SwipeRefreshLayout: a RecyclerView in a SwipeRefreshLayout in
     * a FrameLayout yields the FrameLayout.
     */
    protected ViewGroup getParentView(View view) {
        if (view.getParent() instanceof SwipeRefreshLayout) {
            return getParentView((ViewGroup) view.getParent());
        } else {
            return (ViewGroup) view.getParent();
        }
    }

    @Override
    public void onHttpSuccess(T data){
        super.onHttpSuccess(data);
        checkEmptyChangeLayout();
    }

    /**
     * Subclasses may call this to rerun the empty check after changing adapter data outside a
     * load.
     */
    protected void checkEmptyChangeLayout() {
        // Needs both resource ids overridden from -1; otherwise an empty first page keeps the
        // empty list visible.
        if(checkIsEmpty() && emptyImageRes() != -1 && emptyTextRes() != -1){
            mSwipeRefreshLayout.setVisibility(View.GONE);
            // Runs 100 ms later, so a reload inside that window is undone when this runnable shows
            // the overlay.
            mSwipeRefreshLayout.postDelayed(()-> mEmptyLayout.setVisibility(View.VISIBLE), 100);

            emptyImage.setImageResource(emptyImageRes());
            emptyText.setText(emptyTextRes());
            if (showReloadBtnWhenEmpty()) {
                reloadBtn.setVisibility(View.VISIBLE);
            } else {
                reloadBtn.setVisibility(View.INVISIBLE);
            }

        } else {
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            // Also reached when the overlay was never built.
            if (mEmptyLayout != null) {
                mSwipeRefreshLayout.postDelayed(()-> mEmptyLayout.setVisibility(View.GONE), 100);
            }
        }
    }

    @Override
    public void onHttpError(ResultException e){
        super.onHttpError(e);
        // Errors while paging, or with items on screen, keep the list; a true result here also
        // guarantees the overlay exists.
        if(checkIsEmpty()){
            mSwipeRefreshLayout.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
            emptyImage.setImageResource(R.mipmap.empty_layout_error_icon);
            emptyText.setText(R.string.load_data_error);
            reloadBtn.setText(R.string.reload);
            reloadBtn.setVisibility(View.VISIBLE);
            // From now on the button always calls reload, whatever getOnReloadClickListener
            // returned.
            reloadBtn.setOnClickListener(getOnReloadErrorClickListener());
        }
    }

    @NonNull
    private View.OnClickListener getOnReloadErrorClickListener() {
        return v -> reload();
    }

    /**
     * Example with the overlay built: page 0 or 1 with an empty adapter gives true, while page 2
     * or later gives false even when empty.
     */
    public boolean checkIsEmpty(){
        if(page < 2 && mEmptyLayout != null){
            List<?> listData = mAdapter.getData();
            return listData == null || listData.size() == 0;
        }
        return false;
    }

    protected int emptyLayout() {
        return R.layout.include_layout_empty_layout;
    }

    protected int reloadBtnRes() {
        return R.string.reload;
    }

    @NonNull
    public View.OnClickListener getOnReloadClickListener() {
        return v -> {
            reload();

        };
    }
    /**
     * Needs the overlay, or else mEmptyLayout is null and this throws; scrolling to position 0
     * makes the refreshed list start at its top.
     */
    public void reload(){
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setVisibility(View.GONE);
        mRecyclerView.getLayoutManager().scrollToPosition(0);
        startRefresh();
    }

    private void addReturnBack() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE; the rules apply only if getParentView returns a
        // RelativeLayout.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        params.bottomMargin = ImageUtil.dip2px(mContext, getReturnBackBottomMargin());
        params.rightMargin = getResources().getDimensionPixelOffset(R.dimen.float_btn_right_margin);

        @SuppressLint("ResourceType")
        ImageView fab = (ImageView) View.inflate(mContext, R.layout.include_floating_action_button, null);
        // Taps go through onReturnBackBtnClick, so subclasses can replace the default scroll to
        // top.
        fab.setOnClickListener(this::onReturnBackBtnClick);

        fab.setLayoutParams(params);

        //需要我们手动添加到要显示的父布局中
        getParentView(mRecyclerView).addView(fab);

        mRecyclerView.addScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                // With heightPixels 2000 the threshold is 4000: scrollY 4500 shows the button and
                // 3500 hides it; an INVISIBLE button is never changed.
                if(mContext.getResources().getDisplayMetrics().heightPixels * 2 < scrollY){
                    if(fab.getVisibility() == View.GONE){
                        fab.setVisibility(View.VISIBLE);
                    }
                }else{
                    if(fab.getVisibility() == View.VISIBLE){
                        fab.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onDownMotionEvent() {
            }

            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {
            }
        });

    }

    protected void onReturnBackBtnClick(View view) {
        scrollToTop();
    }

    protected void scrollToTop(){
        mRecyclerView.scrollToPosition(0);
        mRecyclerView.smoothScrollBy(0,1);
    }

    /**
     * -1 turns the empty state off; override it together with emptyTextRes.
     */
    protected int emptyImageRes(){
        return -1;
    }

    protected int emptyTextRes(){
        return -1;
    }

    /**
     * The value is in dp and is converted to pixels by ImageUtil.dip2px in addReturnBack.
     */
    protected int getReturnBackBottomMargin(){
        return 18;
    }

    protected boolean needEmptyLayout(){
        return true;
    }

    protected boolean needReturnBack(){
        return true;
    }

    /**
     * When false, the reload button is INVISIBLE on the empty state; the error state always shows
     * it.
     */
    protected boolean showReloadBtnWhenEmpty(){
        return false;
    }
}
