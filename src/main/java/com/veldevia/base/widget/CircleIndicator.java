/*
 * Draws one dot per page, centred in the view, and follows a ViewPager through a page-change
 * listener that re-selects the dot on each page change. setCount sizes the row and resets the
 * selection to 0. It should therefore come before setViewPager, which syncs to the pager's current
 * page.
 */
package com.veldevia.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots under a ViewPager: one dot per page, the current one filled. Pagers that repeat their
 * pages (the banner's endless adapter) map the page index onto the count.
 */
public class CircleIndicator extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final float mSpace;
    private int mCount;
    private int mSelected;
    private ViewPager mViewPager;

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        // Sizes in dp scaled to pixels: at density 2, the radius is 6px and the gap 16px.
        mSpace = 8 * density;
    }

    public void setCount(int count) {
        mCount = count;
        mSelected = 0;
        requestLayout();
        invalidate();
    }

    public int getCount() {
        return mCount;
    }

    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            // Detaching from the old pager keeps it from moving this indicator.
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(mPageListener);
            select(viewPager.getCurrentItem());
        }
    }

    private void select(int position) {
        // Maps repeating pages onto the dots: with 4 dots, page 9 fills dot 1; with no dots it
        // stays 0.
        mSelected = mCount > 0 ? position % mCount : 0;
        invalidate();
    }

    /** Index of the filled dot. */
    public int getSelected() {
        return mSelected;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Dot diameters plus the gaps between them: 4 dots at density 2 give 4*12 + 3*16 = 96px
        // plus padding.
        int width = (int) (mCount * 2 * mRadius + Math.max(0, mCount - 1) * mSpace) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float total = mCount * 2 * mRadius + Math.max(0, mCount - 1) * mSpace;
        // Starts at the first dot's centre so the row sits centred in whatever width the parent
        // gave.
        float x = (getWidth() - total) / 2 + mRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < mCount; i++) {
            // The filled dot is opaque white; the rest are half-transparent white.
            mPaint.setColor(i == mSelected ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(x, y, mRadius, mPaint);
            x += 2 * mRadius + mSpace;
        }
    }
}
