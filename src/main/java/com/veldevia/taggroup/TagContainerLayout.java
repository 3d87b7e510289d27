/*
 * Builds one tag child per string, styled from attributes read once in the constructor. onMeasure
 * decides which tags fit within the line limit and hides the rest as GONE. onLayout then places
 * the visible ones with the same wrapping rule, so the two passes agree on the rows.
 */
package com.veldevia.taggroup;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.veldevia.app.R;

/**
 * Lays tags out in rows that wrap (at most container_max_lines rows when set), styled by the
 * AndroidTagView attributes; a click or long click on a tag goes to the OnTagClickListener with its
 * position and text. The attributes are read through the app's R: the numbers in this package's
 * first-commit R.java were given by another resource compiler, which numbers attributes in a type
 * this build's aapt can't give them.
 */
public class TagContainerLayout extends ViewGroup {

    /**
     * This stays null until set. Clicks before then do nothing.
     */
    private TagView.OnTagClickListener mOnTagClickListener;
    private int mHorizontalInterval;
    private int mVerticalInterval;
    /**
     * 0, the default, means no limit on the number of rows.
     */
    private int mMaxLines;
    private int mTagTextColor;
    private float mTagTextSize;
    private int mTagBackgroundColor;
    private int mTagBorderColor;
    private float mTagBorderWidth;
    private float mTagCornerRadius;
    private int mTagHorizontalPadding;
    private int mTagVerticalPadding;
    /**
     * This is the largest number of characters a tag's text may have, applied through a length
     * filter.
     */
    private int mTagMaxLength;

    public TagContainerLayout(Context context) {
        this(context, null);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The defaults are in dp and are multiplied by the density to get pixels; for example, 5
        // dp at density 2 is 10 px.
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AndroidTagView);
        mHorizontalInterval = (int) a.getDimension(R.styleable.AndroidTagView_horizontal_interval, 5 * density);
        mVerticalInterval = (int) a.getDimension(R.styleable.AndroidTagView_vertical_interval, 5 * density);
        mMaxLines = a.getInt(R.styleable.AndroidTagView_container_max_lines, 0);
        mTagTextColor = a.getColor(R.styleable.AndroidTagView_tag_text_color, 0xFF666666);
        mTagTextSize = a.getDimension(R.styleable.AndroidTagView_tag_text_size, 13 * density);
        mTagBackgroundColor = a.getColor(R.styleable.AndroidTagView_tag_background_color, 0xFFF4F4F4);
        mTagBorderColor = a.getColor(R.styleable.AndroidTagView_tag_border_color, 0xFFDDDDDD);
        mTagBorderWidth = a.getDimension(R.styleable.AndroidTagView_tag_border_width, 0.5f * density);
        mTagCornerRadius = a.getDimension(R.styleable.AndroidTagView_tag_corner_radius, 15 * density);
        mTagHorizontalPadding = (int) a.getDimension(R.styleable.AndroidTagView_tag_horizontal_padding, 10 * density);
        mTagVerticalPadding = (int) a.getDimension(R.styleable.AndroidTagView_tag_vertical_padding, 5 * density);
        mTagMaxLength = a.getInt(R.styleable.AndroidTagView_tag_max_length, 20);
        // The TypedArray is recycled once all values are copied into the fields.
        a.recycle();
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public void setTags(String... tags) {
        // Each call replaces every tag, and a call with no strings leaves the container empty.
        removeAllViews();
        for (int i = 0; i < tags.length; i++) {
            // The index and text are captured for each tag, so the listeners report that tag's own
            // position.
            final int position = i;
            final String text = tags[i];
            TagView tagView = new TagView(getContext(), text);
            tagView.setStyle(mTagTextColor, mTagTextSize, mTagBackgroundColor, mTagBorderColor, mTagBorderWidth,
                    mTagCornerRadius, mTagHorizontalPadding, mTagVerticalPadding);
            // The filter goes on before setText, so the length limit is already in place when the
            // text is set.
            tagView.setFilters(new android.text.InputFilter[]{new android.text.InputFilter.LengthFilter(mTagMaxLength)});
            tagView.setText(text);
            tagView.setOnClickListener(v -> {
                if (mOnTagClickListener != null) {
                    mOnTagClickListener.onTagClick(position, text);
                }
            });
            tagView.setOnLongClickListener(v -> {
                if (mOnTagClickListener != null) {
                    mOnTagClickListener.onTagLongClick(position, text);
                }
                // Returning true consumes the long click, so no ordinary click follows it.
                return true;
            });
            addView(tagView);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int available = width - getPaddingLeft() - getPaddingRight();
        int lines = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each tag may be at most as wide as the padded width, and it picks its own height.
            child.measure(MeasureSpec.makeMeasureSpec(available, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // A new row starts with the first tag, or with any tag that doesn't fit after the gap
            // on the current row.
            if (lines == 0 || lineWidth + mHorizontalInterval + child.getMeasuredWidth() > available) {
                // A tag that would open a row past the limit is hidden and skipped. Later narrower
                // tags can still fill the last row.
                if (mMaxLines > 0 && lines == mMaxLines) {
                    child.setVisibility(GONE);
                    continue;
                }
                // The row being closed adds its height plus the vertical gap. For example, two
                // rows 30 high with a gap of 10 give 40 here, then 30 at the end, for 70.
                height += lines == 0 ? 0 : lineHeight + mVerticalInterval;
                lines++;
                lineWidth = child.getMeasuredWidth();
                lineHeight = child.getMeasuredHeight();
            } else {
                lineWidth += mHorizontalInterval + child.getMeasuredWidth();
                lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            }
            // A tag hidden by an earlier, narrower pass is shown again once it fits.
            child.setVisibility(VISIBLE);
        }
        // The last row's height is added only here. With no tags, the height is just the top and
        // bottom padding.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // The width is always the spec's size, while the height is fitted to the spec's mode.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // This is the right edge inside the padding, in the view's own coordinates, not a width.
        int available = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // A tag already at the row's start is never wrapped. This check wraps exactly where
            // onMeasure did when the width is the one measured.
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > available) {
                x = getPaddingLeft();
                y += lineHeight + mVerticalInterval;
                lineHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            // The horizontal gap is added after every tag, matching the gap onMeasure counted.
            x += child.getMeasuredWidth() + mHorizontalInterval;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
