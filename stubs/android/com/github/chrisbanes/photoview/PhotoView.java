package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Stand-in for PhotoView 2.x (not on Maven Central): an ImageView zoomed by the served PhotoView
 * 1.2.4's PhotoViewAttacher, with the 2.x tap listeners the code sets. A tap inside the photo goes
 * to the photo listener; the attacher passes any other tap on the view to its view-tap listener,
 * which is used here for taps outside the photo.
 */
public class PhotoView extends ImageView {
    private final PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new PhotoViewAttacher(this);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (attacher != null) {
            attacher.update();
        }
    }

    public void setOnPhotoTapListener(final OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener == null ? null : (view, x, y) -> listener.onPhotoTap(this, x, y));
    }

    public void setOnOutsidePhotoTapListener(final OnOutsidePhotoTapListener listener) {
        attacher.setOnViewTapListener(listener == null ? null : (view, x, y) -> listener.onOutsidePhotoTap(this));
    }

    public interface OnPhotoTapListener {
        void onPhotoTap(ImageView view, float x, float y);
    }

    public interface OnOutsidePhotoTapListener {
        void onOutsidePhotoTap(ImageView imageView);
    }
}
