/*
 * Draws a progress ring with two arcs that start at the top and sweep clockwise in proportion to
 * two percentages. Each setter clamps its value to 0–100 and invalidates, so onDraw repaints. The
 * stroke width is fixed once, at construction, from the screen density, and a single Paint is
 * reused for all three arcs by changing its color between draws.
 */
package com.veldevia.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring drawn around the floating play button: a faint track, the buffered part (value 2) and the
 * played part (value), both in percent.
 */
public class CircularProgressBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mStroke;
    private int mProgress;
    private int mProgress2;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Two dp in pixels, e.g. 4 px at density 2; the ring's inset in onDraw depends on this
        // width.
        mStroke = 2 * context.getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStroke);
    }

    /** Played part, 0–100. */
    public void setProgressValue(int progress) {
        // Clamping keeps the sweep between 0 and 360 degrees, e.g. 150 becomes 100 and -5 becomes
        // 0.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /** Buffered part, 0–100. */
    public void setProgressValue2(int progress) {
        mProgress2 = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mStroke / 2;
        // The stroke is centred on the arc's path, so insetting by half its width keeps the whole
        // ring inside the view instead of clipped at the edges.
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        mPaint.setColor(0x33FFFFFF);
        canvas.drawArc(mRect, 0, 360, false, mPaint);
        mPaint.setColor(0x660075FE);
        // Android angles start at three o'clock, so -90 is the top; 25 sweeps 360 * 25 / 100 = 90
        // degrees. The played arc is drawn last so it covers the buffered one.
        canvas.drawArc(mRect, -90, 360 * mProgress2 / 100f, false, mPaint);
        mPaint.setColor(0xFF0075FE);
        canvas.drawArc(mRect, -90, 360 * mProgress / 100f, false, mPaint);
    }
}
