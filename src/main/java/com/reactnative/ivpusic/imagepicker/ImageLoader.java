/*
 * Static helpers for picker thumbnails: load hands a local file path to Fresco, decoded down to a
 * square size, and dp2px converts density-independent pixels to device pixels.
 */
package com.reactnative.ivpusic.imagepicker;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class ImageLoader {

    public static void load(String path,SimpleDraweeView draweeView,int size) {
        // The path gets a file scheme, so it must be an absolute local path; decoding is scaled to
        // about size by size, which keeps memory low for small grid cells.
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse("file://"+path))
                .setResizeOptions(new ResizeOptions(size,size))
                .build();
        // Passing the view's current controller lets Fresco reuse it instead of building new state
        // on each bind, as in recycled list cells.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(draweeView.getController())
                .setImageRequest(request)
                .build();
        draweeView.setController(controller);
    }

    public static int dp2px(Context mContext,int dp) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest: 10 dp at density 2.75 is 27.5 + 0.5 = 28 px, not a
        // truncated 27.
        return (int) (dp * scale + 0.5f);
    }
}
