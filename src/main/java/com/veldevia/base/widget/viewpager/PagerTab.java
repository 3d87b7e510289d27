/*
 * Inflates one tab per title and keeps them in order in mTabs, where the index matches the page
 * index. A click moves the ViewPager, and the pager's page listener then calls select. Without a
 * pager, the click calls select directly. select marks exactly one tab as selected and
 * invalidates, so dispatchDraw redraws the line under it. Calling setTabs before setViewPager lets
 * the pager start on the tab chosen in setTabs; otherwise mSelected is 0.
 */
package com.veldevia.base.widget.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldevia.base.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab strip over a ViewPager: one tab (layout pager_tab_item, text in R.id.title) per title; a click
 * shows its page and goes to the OnTabClickListener, and the selected tab follows the pager and is
 * underlined.
 */
public class PagerTab extends LinearLayout {

    public interface OnTabClickListener {
        void onClick(View view);
    }

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mLineHeight;
    private final List<View> mTabs = new ArrayList<>();
    private OnTabClickListener mOnTabClickListener;
    private ViewPager mViewPager;
    private int mSelected;

    public PagerTab(Context context) {
        this(context, null);
    }

    public PagerTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        // Two dp rounded to whole pixels, e.g. density 1.5 gives 3.0 + 0.5 = 3.5, which becomes 3.
        mLineHeight = (int) (2 * context.getResources().getDisplayMetrics().density + 0.5f);
        mLinePaint.setColor(ContextCompat.getColor(context, R.color.pager_tab_selected));
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        mOnTabClickListener = listener;
    }

    public void setTabs(List<String> titles, int selected) {
        // Calling setTabs again replaces all tabs and their click listeners.
        removeAllViews();
        mTabs.clear();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < titles.size(); i++) {
            View tab = inflater.inflate(R.layout.pager_tab_item, this, false);
            ((TextView) tab.findViewById(R.id.title)).setText(titles.get(i));
            final int index = i;
            tab.setOnClickListener(v -> {
                if (mViewPager != null) {
                    // The pager's onPageSelected then calls select, so the tab follows the page
                    // and is not selected twice.
                    mViewPager.setCurrentItem(index);
                } else {
                    select(index);
                }
                if (mOnTabClickListener != null) {
                    mOnTabClickListener.onClick(v);
                }
            });
            // A width of 0 with weight 1 gives every tab an equal share of the strip.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            mTabs.add(tab);
        }
        // An index outside the titles marks no tab, and dispatchDraw then draws no line.
        select(selected);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Moves the pager to the tab already selected, so the two agree from the start.
        if (mSelected != viewPager.getCurrentItem()) {
            viewPager.setCurrentItem(mSelected);
        }
    }

    private void select(int index) {
        mSelected = index;
        for (int i = 0; i < mTabs.size(); i++) {
            mTabs.get(i).setSelected(i == index);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mSelected >= 0 && mSelected < mTabs.size()) {
            View tab = mTabs.get(mSelected);
            // Drawn after the children, so the line lies over them across the selected tab's width
            // at the bottom edge; its left and right come from the last layout.
            canvas.drawRect(tab.getLeft(), getHeight() - mLineHeight, tab.getRight(), getHeight(), mLinePaint);
        }
    }
}
