/*
 * Draws a progress ring. A faint white full circle is the track, and a blue arc from the top runs
 * clockwise over the percentage, with the number and "%" centred inside. setDonut_progress stores
 * the text and invalidates. Each draw re-parses and clamps it through percent().
 */
package com.veldevia.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Upload progress ring with its percentage written in the middle; the progress is given as the
 * text of a whole percent ("0"–"100").
 */
public class DonutProgress extends View {

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * The ring width is 4dp converted to pixels in the constructor, and onDraw uses it for the
     * inset as well.
     */
    private final float mStroke;
    private String donut_progress = "0";

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mStroke = 4 * density;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mStroke);
        mTextPaint.setColor(0xFFFFFFFF);
        mTextPaint.setTextSize(12 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public String getDonut_progress() {
        return donut_progress;
    }

    public void setDonut_progress(String progress) {
        donut_progress = progress;
        invalidate();
    }

    /**
     * Clamps to 0–100: "150" gives 100 and "-5" gives 0. Text that is not a whole number, such as
     * "12.5", "" or null, gives 0 through NumberFormatException.
     */
    private int percent() {
        try {
            return Math.max(0, Math.min(100, Integer.parseInt(donut_progress)));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets the oval by half the stroke so the stroke's outer edge stays inside the view's
        // bounds.
        float half = mStroke / 2;
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        mRingPaint.setColor(0x66FFFFFF);
        canvas.drawArc(mRect, 0, 360, false, mRingPaint);
        mRingPaint.setColor(0xFF0075FE);
        // The start of -90 degrees is twelve o'clock. The sweep scales 100% to 360 degrees, so
        // "25" sweeps 90 degrees.
        canvas.drawArc(mRect, -90, 360 * percent() / 100f, false, mRingPaint);
        // ascent is negative, so subtracting half of descent plus ascent from the centre places
        // the baseline so the text sits vertically centred.
        float y = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText(percent() + "%", getWidth() / 2f, y, mTextPaint);
    }
}
