/*
 * Wraps Fresco image loading in static helpers, and init must run first to install a pipeline
 * built on the shared OkHttp client. SimpleDraweeViews are given a URI directly. The callback
 * variants fetch a decoded bitmap and report progress, success or failure on the main thread
 * through ILoadingCallBack. displayCenterCropImage sits on top of that callback path and crops
 * each result to a centred square.
 */
package com.veldevia.lib.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.listener.RequestLoggingListener;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.veldevia.http.okhttp.OkHttpUtils;

public class ImageLoaderUtil {
    /**
     * Bound to the main looper; each pipeline callback is posted through it onto the UI thread.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    public static void init(Context context) {
        Fresco.initialize(context, getImagePipelineConfig(context));
    }


    public static ImagePipelineConfig getImagePipelineConfig(Context context) {
        // With downsampling on, resize requests such as the ResizeOptions in loadFile can be
        // applied while decoding.
        return OkHttpImagePipelineConfigFactory
                .newBuilder(context.getApplicationContext(), OkHttpUtils.getInstance().getOkHttpClient())
                .setDownsampleEnabled(true)
                .build();
    }


    public static void displayImage(String url, ImageView mImageView) {
        displayImage(url, -1, mImageView);
    }

    
    public static void displayImage(String url, int defaultRes, ImageView mImageView) {
        // An empty or null url leaves the view unchanged, and only SimpleDraweeView instances are
        // loaded.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (mImageView instanceof SimpleDraweeView) {
            Uri uri = Uri.parse(url);
            ((SimpleDraweeView) mImageView).setImageURI(uri);
        }
    }


    /**
     * 获取bitmap
     */
    
    public static void displayImage(Context context, String url, int error, ILoadingCallBack callBack) {
        // With no url, the result is reported at once on the calling thread. If error is a
        // resource id above -1, that drawable is decoded and passed to onSuccess; otherwise onFail
        // is called.
        if (TextUtils.isEmpty(url)) {
            if (error > -1) {
                callBack.onSuccess(BitmapFactory.decodeResource(context.getResources(), error));
            } else {
                callBack.onFail();
            }
            return;
        }
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setRequestListener(new RequestLoggingListener())
                .setProgressiveRenderingEnabled(true)
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, context.getApplicationContext());

        // CallerThreadExecutor runs these subscriber methods on whichever pipeline thread delivers
        // the result, so each one posts to mHandler before calling back.
        dataSource.subscribe(
                new BaseBitmapDataSubscriber() {
                    @Override
                    public void onNewResultImpl(final Bitmap bitmap) {
                        // The pipeline's bitmap is only guaranteed valid during onNewResultImpl,
                        // so createBitmap is called here, before the post, and not inside the
                        // runnable.
                        final Bitmap bitmap2 = Bitmap.createBitmap(bitmap);
                        mHandler.post(() -> {
                            try {
                                callBack.onSuccess(bitmap2);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });

                    }

                    @Override
                    public void onFailureImpl(final DataSource dataSource) {
                        mHandler.post(() -> {
                            try {
                                // This follows the same rule as the empty-url case: when an error
                                // resource is given, the caller sees onSuccess with that fallback
                                // image, not onFail.
                                if (error > -1) {
                                    callBack.onSuccess(BitmapFactory.decodeResource(context.getResources(), error));
                                } else {
                                    callBack.onFail();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                    }

                    @Override
                    public void onProgressUpdate(DataSource<CloseableReference<CloseableImage>> dataSource) {
                        super.onProgressUpdate(dataSource);
                        mHandler.post(() -> {
                            try {
                                // getProgress is read when the runnable runs on the main thread,
                                // not when the update arrived.
                                callBack.onProgress(dataSource.getProgress());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                    }

                },
                CallerThreadExecutor.getInstance());

    }


    public static void displayImage(Context context, String url, ILoadingCallBack imageLoadingCallBack) {
        displayImage(context, url, -1, imageLoadingCallBack);
    }



    public static void displayCenterCropImage(Context context, String url, int error, ILoadingCallBack imageLoadingCallBack) {
        displayImage(context, url, error, new SimpleImageLoadingCallBack() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                try {
                    int scope;
                    // The square's side is the shorter dimension; an 800x600 bitmap gives scope
                    // 600.
                    if (bitmap.getWidth() > bitmap.getHeight()) {
                        scope = bitmap.getHeight();
                    } else {
                        scope = bitmap.getWidth();
                    }
                    // Fallback error bitmaps from the empty-url and failure paths also reach this
                    // onSuccess and are cropped the same way.
                    imageLoadingCallBack.onSuccess(resizeBitmapByCenterCrop(bitmap, scope, scope));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgress(float progress) {
                imageLoadingCallBack.onProgress(progress);
            }

            @Override
            public void onFail() {
                imageLoadingCallBack.onFail();
            }
        });
    }

    public static Bitmap resizeBitmapByCenterCrop(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width == 0 || height == 0) {
            return null;
        }
        int bWidth = bitmap.getWidth();
        int bHeight = bitmap.getHeight();
        Bitmap ret;
        // Compares the target and source height-to-width ratios. A larger target ratio means the
        // source is relatively too wide, so its full height is kept and its width trimmed;
        // otherwise its height is trimmed. Example: an 800x600 source cropped to 600x600 gives 1.0
        // - 0.75 > 0, so sWidth = 600*600/600 = 600, starting at x = (800-600)/2 = 100.
        if ((float) height / width - (float) bHeight / bWidth > 0) {
            int sWidth = (int) (width * bHeight / height);
            ret = Bitmap.createBitmap(bitmap, (bWidth - sWidth) / 2, 0, sWidth, bHeight);
        } else {
            int sHeight = (int) (height * bWidth / width);
            ret = Bitmap.createBitmap(bitmap, 0, (bHeight - sHeight) / 2, bWidth, sHeight);
        }
        return ret;
    }

    
    public static void displayCircleImage(String url, int error, ImageView mImageView) {
        displayImage(url, error, mImageView);
    }

    
    public static void displayRoundImage(String url, int error, ImageView mImageView) {
        displayImage(url, error, mImageView);
    }

    /**
     * The empty defaults let subclasses override only the callbacks they need.
     */
    public abstract static class SimpleImageLoadingCallBack implements ILoadingCallBack {

        @Override
        public void onProgress(float progress) {

        }

        @Override
        public void onSuccess(Bitmap bitmap) {

        }

        @Override
        public void onFail() {

        }
    }

    public interface ILoadingCallBack {
        void onProgress(float progress);

        /**
         * May receive the decoded error resource in place of the requested image, so a success
         * call alone does not mean the url loaded.
         */
        void onSuccess(Bitmap bitmap);

        void onFail();
    }

    public static void pause(Context context) {
    }

    public static void resume(Context context) {
    }

    public static void loadFile(String imagePath, SimpleDraweeView simpleDraweeView, int width, int height) {
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse("file://"+imagePath))
                .setResizeOptions(new ResizeOptions(width,height))
                .build();
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                .setOldController(simpleDraweeView.getController());
        DraweeController controller = builder.setImageRequest(request)
                .build();
        simpleDraweeView.setController(controller);
    }



    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(Context context, int dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to nearest by adding 0.5 before truncating; 10dp at density 1.5 gives 15 + 0.5,
        // which casts to 15.
        return (int) (dpValue * scale + 0.5f);
    }
}
