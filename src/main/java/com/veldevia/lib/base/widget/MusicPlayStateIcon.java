/*
 * Draws a small icon of vertical bars rising from the bottom edge and animates it by changing each
 * bar's height on a timer. startAnimation subscribes to a 150 ms interval; each tick calls
 * calculate to move every bar by step pixels, then postInvalidate so onDraw repaints.
 * stopAnimation, also run on detach from the window, disposes of that subscription. Each bar moves
 * between its own minimum and maximum and reverses at either end, with neighbours starting in
 * opposite directions.
 */
package com.veldevia.lib.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.veldevia.base.util.rx.RxAndroidUtil;
import com.veldevia.lib.base.R;

import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 音乐播放状态特效图标
 */
public class MusicPlayStateIcon extends View {
    Paint linePaint= new Paint();
    int color = Color.WHITE;
    /**
     * Field initializers run after the View constructor, so dip2px can already reach the context's
     * display density here.
     */
    int lineWidth = dip2px(2);
    int lineSpace = dip2px(2);
    int maxHeight= dip2px(12);
    int[] lineMaxHeight= new int[]{maxHeight,maxHeight,maxHeight,maxHeight};
    /**
     * Used as is only by the one-argument constructor; the attribute constructor rebuilds all four
     * arrays for lineNumber bars.
     */
    int[] lineMinHeight= new int[]{dip2px(7),dip2px(3),dip2px(5),dip2px(6)};;
    int[] lineHeight=new int[]{maxHeight,maxHeight,maxHeight,maxHeight};
    boolean[] lineStart= new boolean[]{true,false,true,false};
    int lineNumber = 4;
    int step=4;
    AtomicBoolean isStart=new AtomicBoolean(false);
    public MusicPlayStateIcon(Context context) {
        super(context);
        linePaint.setColor(color);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(lineWidth);
    }

    public MusicPlayStateIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        try
        {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MusicPlayStateIcon);
            color = typedArray.getColor(R.styleable.MusicPlayStateIcon_line_color, Color.WHITE);
            lineNumber = typedArray.getInteger(R.styleable.MusicPlayStateIcon_line_number,lineNumber);
            lineWidth = dip2px(typedArray.getFloat(R.styleable.MusicPlayStateIcon_line_width,2.0f));
            lineSpace = dip2px(typedArray.getFloat(R.styleable.MusicPlayStateIcon_line_space,2.0f));
            maxHeight = dip2px(typedArray.getFloat(R.styleable.MusicPlayStateIcon_max_height,12f));
            typedArray.recycle();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        lineMaxHeight=new int[lineNumber];
        lineHeight=new int[lineNumber];
        lineMinHeight= new int[lineNumber];
        lineStart= new boolean[lineNumber];
        int[] minHeights=new int[]{dip2px(7),dip2px(3),dip2px(5),dip2px(6)};
        // Every bar starts at maxHeight; even bars start rising and odd bars start falling.
        for(int i=0;i<lineNumber;i++){
            lineMaxHeight[i]=maxHeight;
            lineHeight[i]=maxHeight;
            if(i%2==0){
                lineStart[i]=true;
            }else{
                lineStart[i]=false;
            }
            // Each bar gets one of the four minimum heights at random.
            lineMinHeight[i]=minHeights[(int) (Math.random()*4)];
        }
        linePaint.setColor(color);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(lineWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for(int i=0;i<lineNumber;i++){
            // Bars sit lineWidth plus lineSpace apart, centred on their stroke. With default
            // attributes at density 2 (width 4, space 4), x is 0+0+2+1 = 3 for bar 0 and 4+4+2+1 =
            // 11 for bar 1.
            float x=i*lineWidth+i*lineSpace+lineWidth/2+1;
            canvas.drawLine(x,getMeasuredHeight(),x,getMeasuredHeight()-lineHeight[i],linePaint);
        }
    }

    public int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Rounds to nearest: 2 dp at density 1.5 gives 3.0 + 0.5 = 3.5, cast to 3.
        return (int) (dpValue * scale + 0.5f);
    }

    public void startAnimation(){
        // compareAndSet lets only the first call after a stop subscribe, and nothing is started in
        // the layout editor preview.
        if(isStart.compareAndSet(false,true)&&!isInEditMode()) {
            Flowable.interval(150, TimeUnit.MILLISECONDS)
                    .compose(RxAndroidUtil.applySchedulers())
                    .subscribe(mSubscriber = new DisposableSubscriber<Long>() {
                        @Override
                        public void onNext(Long aLong) {
                            calculate();
                            // postInvalidate may be called from any thread, so the redraw request
                            // works wherever the ticks are delivered.
                            postInvalidate();
                        }

                        @Override
                        public void onError(Throwable throwable) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    private DisposableSubscriber<Long> mSubscriber;
    public void stopAnimation(){
        // Clearing the flag first lets a later startAnimation subscribe again.
        isStart.compareAndSet(true,false);
        if(mSubscriber!=null){
            mSubscriber.dispose();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the interval so it does not keep redrawing a view that has left the window.
        stopAnimation();
    }

    private void calculate(){
        for(int i=0;i<lineNumber;i++){
            if(lineStart[i]){
                // A bar can pass a bound by up to step pixels before it turns. For example, an
                // even bar at maxHeight 24 becomes 28 on the first tick and flips, then goes 24,
                // 20 and so on down to its minimum.
                lineHeight[i]+=step;
                if(lineHeight[i]>=lineMaxHeight[i]){
                    lineStart[i]=false;
                }
            }else{
                lineHeight[i]-=step;
                if(lineHeight[i]<=lineMinHeight[i]){
                    lineStart[i]=true;
                }
            }
        }
    }
}
