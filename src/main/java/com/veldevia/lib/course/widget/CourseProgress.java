/*
 * Draws a circular progress ring with a "current/total" label in its centre. setTotalCount and
 * setCurrentCount each schedule a redraw. Nothing is drawn until a total of at least 1 has been
 * set. The ring is a light grey full circle overlaid by a gradient arc, whose sweep is the share
 * of current over total.
 */
package com.veldevia.lib.course.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

public class CourseProgress extends View {

    Paint mCircleBackground = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint mCircleColor = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint mTextColor = new Paint(Paint.ANTI_ALIAS_FLAG);

    //渐变
    int[] colors = {Color.parseColor("#129bed"), Color.parseColor("#18bbff"), Color.parseColor("#129bed")};


    /**
     * Field initialisers run after the View super constructor, so getContext() inside dip2px
     * already works here; the constructor then gives this width to both ring paints.
     */
    int strokeWidth = dip2px(3);

    int currentCount = 0;
    int totalCount = 0;

    public CourseProgress(Context context) {
        this(context, null);
    }

    public CourseProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCircleColor.setStrokeWidth(strokeWidth);
        mCircleBackground.setStrokeWidth(strokeWidth);
        mCircleColor.setStyle(Paint.Style.STROKE);
        mCircleBackground.setStyle(Paint.Style.STROKE);
        mCircleBackground.setColor(Color.parseColor("#f5f5f5"));
        mCircleColor.setStrokeCap(Paint.Cap.ROUND);
        mTextColor.setTextAlign(Paint.Align.LEFT);
        mTextColor.setColor(Color.parseColor("#73757e"));
        mTextColor.setTextSize(dip2px(12));
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (totalCount > 0) {
            Rect rect = canvas.getClipBounds();
            canvas.drawCircle(rect.centerX(), rect.centerY(), (rect.width() / 2) - strokeWidth, mCircleBackground);
            RectF mRectF = new RectF(rect.left + strokeWidth, rect.top + strokeWidth, rect.right - strokeWidth, rect.bottom - strokeWidth);

            mCircleColor.setShader(new SweepGradient(mRectF.centerX(), mRectF.centerY(), colors, null));
            // -90 starts the arc at twelve o'clock and the sweep grows clockwise; with total 4 and
            // current 1 the sweep is 360/4*1 = 90 degrees.
            canvas.drawArc(mRectF, -90, (360f / totalCount) * currentCount, false, mCircleColor);
            // 获取文字占用的宽度
            Rect textBounds = new Rect();
            mTextColor.getTextBounds(currentCount + "/" + totalCount, 0, (currentCount + "/" + totalCount).length(), textBounds);
            // 测量文字的高度和baseline的位置
            Paint.FontMetricsInt fm = mTextColor.getFontMetricsInt();
            // 要让文字垂直居中，逻辑是需要top和bottom各有一半的空余空间
            int y = ((this.getMeasuredHeight() - fm.bottom + fm.top) / 2) - fm.top;
            canvas.drawText(currentCount + "/" + totalCount, getMeasuredWidth() / 2 - textBounds.width() / 2, y, mTextColor);
        }
    }

    public int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest; for example, 3dp at density 2.75 gives
        // 8.25 + 0.5, which casts to 8.
        return (int) (dpValue * scale + 0.5f);
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
        postInvalidate();
    }

    public void setTotalCount(int totalCount) {
        // Totals below 1 are ignored and the previous value is kept, so onDraw never divides 360
        // by zero.
        if (totalCount < 1) {
            return;
        }
        this.totalCount = totalCount;
        postInvalidate();
    }
}
