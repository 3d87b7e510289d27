package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for PhotoView 2.x (not on Maven Central): the served PhotoView 1.2.4 does the zooming;
 * this adds the 2.x tap listeners the code sets. A tap inside the photo goes to the photo listener;
 * the older library passes any other tap on the view to its view-tap listener, which is used here
 * for taps outside the photo.
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnPhotoTapListener(final OnPhotoTapListener listener) {
        setOnPhotoTapListener(listener == null ? null
                : (uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener) (view, x, y) -> listener.onPhotoTap(this, x, y));
    }

    public void setOnOutsidePhotoTapListener(final OnOutsidePhotoTapListener listener) {
        setOnViewTapListener(listener == null ? null
                : (uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener) (view, x, y) -> listener.onOutsidePhotoTap(this));
    }

    public interface OnPhotoTapListener {
        void onPhotoTap(ImageView view, float x, float y);
    }

    public interface OnOutsidePhotoTapListener {
        void onOutsidePhotoTap(ImageView imageView);
    }
}
