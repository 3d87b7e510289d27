/*
 * Fragment that hosts the banner pager, a title and a circle indicator, and binds banner lists to
 * them. onBind wraps the binding work in a Flowable whose source block does the UI updates. If the
 * pager already exists, that block runs at once; otherwise init runs the stored Flowable after
 * finding the views. A bind replaces the adapter only when the ids changed, resyncs the indicator
 * when the count differs, and restarts auto-sliding. Hiding the fragment stops the slide and
 * showing it starts it again.
 */
package com.veldevia.base.banner;

import android.view.ViewGroup;
import android.widget.TextView;

import com.veldevia.base.R;
import com.veldevia.base.ui.BaseFragment;
import com.veldevia.base.util.image.ImageUtil;
import com.veldevia.base.widget.CircleIndicator;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import java.util.ArrayList;

public class BannerFragment extends BaseFragment {

    BannerViewPager viewPager;
    TextView title;
    CircleIndicator indicator;

    ArrayList<BannerBean> datas;
    Flowable mFlowable;
    IBannerItemListener bannerClickListener;

    @Override
    protected void init() {
        viewPager = getViewById(R.id.banner_view);
        // The pager height comes from ImageUtil for a 750 by 370 reference size and is set before
        // anything is bound.
        int height = ImageUtil.getAutomaticHeight(750, 370);
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        layoutParams.height = height;
        viewPager.setLayoutParams(layoutParams);
        // The listener is read from the field here, so setBannerClickListener must be called
        // before init for the pager to get it.
        viewPager.setBannerClickListener(bannerClickListener);
        title = getViewById(R.id.title);
        indicator = getViewById(R.id.indicator);
        // Runs a bind that arrived before the views existed.
        if (mFlowable != null) {
            mFlowable.subscribe();
        }
    }

    @Override
    protected int layoutRes() {
        return R.layout.fragment_banner;
    }

    public void setBannerClickListener(IBannerItemListener listener) {
        this.bannerClickListener = listener;
    }

    public void onBind(ArrayList<BannerBean> datas) {
        // The source never emits; subscribing just runs this block, so each subscribe repeats the
        // whole bind.
        mFlowable = Flowable.create(e -> {
            try {
                // The adapter is rebuilt only for a changed list, so an identical refresh keeps
                // the current adapter.
                if (checkUpdate(datas)) {
                    try {
                        viewPager.setAdapter(new BannerAdapter(datas, bannerClickListener));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // The field is updated after the comparison, so checkUpdate always compares
                // against the previous list.
                this.datas = datas;
                // The indicator count is set and the pager reattached only when the size changes.
                if (datas.size() != indicator.getCount()) {
                    indicator.setCount(this.datas.size());
                    indicator.setViewPager(viewPager);
                }
                viewPager.startAutoSlide();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }, BackpressureStrategy.BUFFER);
        if (viewPager != null) {
            mFlowable.subscribe();
        }
    }

    /**
     * Returns true when there is no previous list, the sizes differ, or an id at the same index
     * differs; ids [1,2] against [1,3] return true at index 1.
     */
    private boolean checkUpdate(ArrayList<BannerBean> datas) {
        if (this.datas == null) {
            return true;
        }
        if (this.datas.size() != datas.size()) {
            return true;
        }
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getId() != (this.datas.get(i).getId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The pager field is used directly, so this relies on init having run.
        if (hidden) {
            viewPager.cancelAutoSlide();
        } else {
            viewPager.startAutoSlide();
        }
    }
}
