/*
 * Compound view that inflates a layout with three images: a start state, a pause state and a
 * loading spinner, each taken from XML attributes with a shared fallback icon. start() and pause()
 * only swap which of the first two images shows, whatever the loading state. setLoading shows the
 * spinner image and rotates it with an endless animator; isStart ensures only one animator runs at
 * a time. setLoading(false) and detaching hide the spinner and stop it.
 */
package com.veldevia.lib.base.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.veldevia.lib.base.R;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @description 带有进度的ImageView
 */
public class ProgressImageViewNew extends RelativeLayout {

    AtomicBoolean isStart = new AtomicBoolean(false);
    boolean loading = false;
    int startImg;
    int pauseImg;
    int loadingImg;

    ImageView startImageView;
    ImageView pauseImageView;
    ImageView loadingImageView;

    ValueAnimator mAnimator;


    public ProgressImageViewNew(Context context) {
        // Passes null attributes, so all three images take the fallback icon.
        this(context, null);

    }

    public ProgressImageViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);

        try {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ProgressImageViewNew);
            // getResourceId returns the fallback when an attribute is absent; if reading throws,
            // all three fields stay 0.
            startImg = array.getResourceId(R.styleable.ProgressImageViewNew_start_img, R.mipmap.default_article_icon);
            pauseImg = array.getResourceId(R.styleable.ProgressImageViewNew_pause_img, R.mipmap.default_article_icon);
            loadingImg = array.getResourceId(R.styleable.ProgressImageViewNew_loading_img, R.mipmap.default_article_icon);
            array.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Inflating with this as the root adds the layout's children to this view and returns this
        // view, so the lookups below search those children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.progress_image_view_new, this);
        startImageView = view.findViewById(R.id.start_img);
        pauseImageView = view.findViewById(R.id.pause_img);
        loadingImageView = view.findViewById(R.id.loading_img);
        startImageView.setImageResource(startImg);
        pauseImageView.setImageResource(pauseImg);
        loadingImageView.setImageResource(loadingImg);

    }


    public void setLoading(boolean loading) {
        this.loading = loading;
        if (this.loading) {
            if (isStart.compareAndSet(false, true)) {
                loadingImageView.setVisibility(VISIBLE);
                // One full turn every 1000 ms at constant speed, repeated without end; a new
                // animator is built on each start.
                mAnimator = ObjectAnimator
                        .ofFloat(loadingImageView, "rotation", 0f, 360f)
                        .setDuration(1000);
                mAnimator.setInterpolator(new LinearInterpolator());
                mAnimator.setRepeatCount(ValueAnimator.INFINITE);
                mAnimator.start();
            }
        } else {
            // Stopping hides the spinner and ends its animation; it does nothing when no spinner
            // is running.
            cancelTask();
            postInvalidate();
        }
    }

    public void start() {
        // Shows the pause image in place of the start image.
        pauseImageView.setVisibility(VISIBLE);
        startImageView.setVisibility(GONE);
    }

    public void pause() {
        pauseImageView.setVisibility(GONE);
        startImageView.setVisibility(VISIBLE);
    }

    private void cancelTask() {
        // Only acts while a spinner is running, so repeated stops have no effect.
        if (isStart.compareAndSet(true, false)) {
            loadingImageView.setVisibility(GONE);
            if (mAnimator != null) {
                mAnimator.cancel();
                mAnimator.end();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the spinner only when loading is still set on reattach.
        if (loading) {
            // Succeeds because detaching reset isStart through cancelTask.
            setLoading(loading);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelTask();
    }

}
