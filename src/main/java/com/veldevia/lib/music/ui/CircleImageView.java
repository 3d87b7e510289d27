/*
 * Image view that crops its drawn content to a circle centred in the view, with a diameter equal
 * to the shorter side. The clip path is built lazily in onDraw and dropped in onSizeChanged, so it
 * always matches the current size. Each draw clips the canvas, lets the normal image drawing run
 * inside the clip, and then restores the canvas.
 */
package com.veldevia.lib.music.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Region;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class CircleImageView extends AppCompatImageView {
    private Paint paint = null;
    private PaintFlagsDrawFilter pfdf = null;
    private Path path = null;

    public CircleImageView(Context context) {
        super(context);
        init(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Shared by all three constructors. The transparent background keeps a coloured square from
     * showing around the circle, because the background is drawn outside this clip.
     */
    private void init(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.STROKE);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        // Clears no flags and sets anti-aliasing and bitmap filtering on every paint used during
        // the draw, which smooths the clipped edge and any scaled image.
        pfdf = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        setBackgroundColor(context.getResources().getColor(
                android.R.color.transparent));
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Clearing the path makes the next onDraw rebuild it for the new width and height.
        path = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        // The path is built from the size at first draw and rebuilt on the next draw after a
        // size change. For example, 200x100 gives radius 50 at (100, 50).
        if (path == null) {
            path = new Path();
            path.addCircle(width / 2F, height / 2F,
                    Math.min(width / 2F, height / 2F), Path.Direction.CCW);
            path.close();
        }


        // Saving first and restoring to the returned count undoes the clip, so anything drawn
        // after this view's content is not cut to the circle.
        int restoreToCount = canvas.save();
        canvas.setDrawFilter(pfdf);
        canvas.clipPath(path, Region.Op.INTERSECT);
        // The normal image drawing runs as usual, and only pixels inside the circle reach the
        // screen.
        super.onDraw(canvas);
        canvas.restoreToCount(restoreToCount);
    }
}
