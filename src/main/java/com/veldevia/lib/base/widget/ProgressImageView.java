/*
 * Draws the image's bitmap inset by the stroke width and, while loading, two opposite 140-degree
 * arcs that spin around it. setLoading(true) subscribes to a 20 ms interval whose ticks advance
 * both arc angles through calculate() and request a redraw. setLoading(false) and detaching stop
 * the ticks through cancelTask(). The isStart flag lets only one interval run at a time, and the
 * loading flag outlives a detach, so attaching again restarts the spin.
 */
package com.veldevia.lib.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.veldevia.base.util.rx.RxAndroidUtil;
import com.veldevia.lib.base.R;

import io.reactivex.Flowable;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * @description 带有进度的ImageView
 */
public class ProgressImageView extends ThumbnailView {

    /**
     * Stroke width in pixels (1dp, rounded); onDraw also insets every side of the drawing
     * rectangle by this amount.
     */
    int progressWidth = dip2px(1f);
    /**
     * True while an interval subscription is live; compareAndSet in setLoading and cancelTask
     * makes each start and each stop happen only once.
     */
    AtomicBoolean isStart = new AtomicBoolean(false);

    /**
     * Arc start angles in degrees, kept 180 apart so the arcs stay opposite; calculate() keeps
     * both within 0 to 359.
     */
    int firstStart = 20;
    int secondStart = 200;
    Paint progressPaint = new Paint();
    int progressColor;
    /**
     * Read by onDraw to show the arcs and by onAttachedToWindow to restart; a detach does not
     * clear it.
     */
    boolean loading = false;
    private Subscription mSubscription;


    public ProgressImageView(Context context) {
        super(context);
        progressColor = Color.parseColor("#0075fe");
        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressWidth);
    }

    public ProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // If reading the attributes throws, the trace is printed and progressColor keeps its
        // default of 0, a fully transparent color.
        try {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ProgressImageView);
            progressColor = array.getColor(R.styleable.ProgressImageView_progress_color, Color.parseColor("#0075fe"));
            array.recycle();

        } catch (Exception e) {
            e.printStackTrace();
        }

        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only a BitmapDrawable is drawn; any other drawable yields null and no image, since this
        // method draws everything itself without calling super.onDraw.
        Bitmap bitmap = getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) getDrawable()).getBitmap() : null;
        // Every side moves in by progressWidth, e.g. a 100x100 clip with a 3px stroke gives the
        // rectangle 3,3 to 97,97, and the whole bitmap is scaled into it.
        Rect rect = canvas.getClipBounds();
        rect.bottom -= progressWidth;
        rect.right -= progressWidth;
        rect.top += progressWidth;
        rect.left += progressWidth;
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, rect, null);
        }

        if (loading) {
            RectF rectF = new RectF(rect.left, rect.top, rect.right, rect.bottom);
            // With useCenter false only the curved stroke is drawn; two 140-degree sweeps that
            // start 180 degrees apart leave two 40-degree gaps.
            canvas.drawArc(rectF, firstStart, 140, false, progressPaint);
            canvas.drawArc(rectF, secondStart, 140, false, progressPaint);
        }
    }

    public int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 1dp at density 2.75
        // gives 3.25, so 3px.
        return (int) (dpValue * scale + 0.5f);
    }


    public void setLoading(boolean loading) {
        this.loading = loading;
        if (this.loading) {
            if (isStart.compareAndSet(false, true)) {
                // The first tick comes at once, then one every 20 ms; at 4 degrees per tick the
                // arcs turn 200 degrees a second, one full turn every 1.8 s.
                Flowable.interval(0, 20, TimeUnit.MILLISECONDS)
                        .compose(RxAndroidUtil.applySchedulers())
                        .subscribe(new Subscriber<Long>() {

                            @Override
                            public void onSubscribe(Subscription s) {
                                mSubscription = s;
                                // Unbounded demand is needed because the interval cannot hold back
                                // ticks that were never requested.
                                s.request(Long.MAX_VALUE);
                            }

                            @Override
                            public void onNext(Long no) {
                                calculate();
                                // postInvalidate schedules onDraw from whichever thread delivers
                                // the tick.
                                postInvalidate();
                            }

                            @Override
                            public void onError(Throwable t) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        } else {
            // The redraw runs onDraw with loading false, so the arcs disappear.
            cancelTask();
            postInvalidate();
        }
    }

    private void cancelTask() {
        // Only a running interval is cancelled; the reference is dropped so that a later start
        // stores its own subscription.
        if (isStart.compareAndSet(true, false)) {
            if (mSubscription != null) {
                mSubscription.cancel();
                mSubscription = null;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only if loading is still set when the view is attached again.
        if (loading) {
            // This start succeeds because cancelTask in onDetachedFromWindow reset isStart.
            setLoading(loading);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the ticks but leaves loading set, so onAttachedToWindow can resume them if the
        // view is attached again.
        cancelTask();
    }

    private void calculate() {
        firstStart += 4;
        // Wraps the angle, e.g. 356 + 4 = 360 becomes 0.
        firstStart %= 360;
        secondStart += 4;
        secondStart %= 360;
    }
}
