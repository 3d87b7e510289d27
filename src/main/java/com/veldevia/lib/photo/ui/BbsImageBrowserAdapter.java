/*
 * Pager adapter that shows one zoomable image per URL and lets the user switch a page to its
 * full-size version. Each page loads a thumbnail-style URL, or the original style if that URL's
 * original was already loaded. For thumbnail pages, a background thread fetches the file size to
 * label a view-original button. Tapping that button loads the original with progress text and
 * records the URL in a static map. Loaded bitmaps are kept by position as weak references, so
 * saveImage can write the current one to external storage and register it with the media store.
 */
package com.veldevia.lib.photo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.github.chrisbanes.photoview.PhotoView;
import com.veldevia.lib.imageloader.ImageLoaderUtil;
import com.veldevia.lib.photo.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BbsImageBrowserAdapter extends PagerAdapter {
    /**
     * Static, so the record of URLs whose original has loaded survives across adapter and activity
     * instances for the life of the process. A key is only ever mapped to true.
     */
    static Map<String, Boolean> originMap;
    ArrayList<String> source;
    Context mContext;
    /**
     * Weak references: saveImage fails with a toast if the bitmap was reclaimed or its page never
     * loaded.
     */
    Map<Integer, WeakReference<Bitmap>> bitmaps = new HashMap<>();

    public BbsImageBrowserAdapter(ArrayList<String> source, Context context) {
        mContext = context;
        this.source = source;
        // Created by the first adapter and never replaced afterwards.
        if (originMap == null) {
            originMap = new HashMap<>();
        }
    }

    @Override
    public int getCount() {
        return source.size();
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public View instantiateItem(final ViewGroup container, final int position) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.layout_bbs_image_browser_item, container, false);
        final PhotoView photoView = (PhotoView) view.findViewById(R.id.image_browser);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        final TextView tv_origin = (TextView) view.findViewById(R.id.tv_origin);
        // The label is hidden only for URLs already switched to the original. Otherwise it stays
        // visible until the size lookup fills it in.
        if (originMap.get(source.get(position)) != null) {
            tv_origin.setVisibility(View.GONE);
        } else {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    int length = 0;
                    try {
                        // The size is requested for the plain URL, without the style suffix used
                        // for display.
                        length = getFileLength(source.get(position));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // A failed request gives 0 and an unknown length gives -1; in both cases the
                    // label keeps its current text.
                    if (length > 0) {
                        String sizeText = getFormatSize(length);
                        new Handler(Looper.getMainLooper()).post(() -> {
                            tv_origin.setText("查看原图(" + sizeText + ")");
                            // Posted again so it runs after the new text is laid out. It then
                            // fixes the label at that width, so the shorter percentage texts that
                            // follow don't resize it.
                            tv_origin.post(() -> {
                                tv_origin.setWidth(tv_origin.getWidth());
                            });

                        });
                    }

                }
            }.start();
        }

        tv_origin.setOnClickListener(view1 -> {
            String content = tv_origin.getText().toString();
            // A one-element array so the callbacks can set it; it stops the delayed hide when the
            // load fails.
            final boolean[] fail = {false};//防消失

            // Acts only while the label still offers the original, so taps during loading or after
            // completion do nothing.
            if (content.contains("查看原图")) {
                ImageLoaderUtil.displayImage(container.getContext(), getOriginUrl(position), -1,
                        new ImageLoaderUtil.SimpleImageLoadingCallBack() {
                            @Override
                            public void onSuccess(Bitmap bitmap) {
                                // Replaces the thumbnail bitmap, so saveImage saves the original
                                // from then on.
                                bitmaps.put(position, new WeakReference<>(bitmap));
                                photoView.setImageBitmap(bitmap);
                                // Recorded only on success, so getUrl and later pages load the
                                // original directly.
                                originMap.put(source.get(position), true);
                            }

                            @Override
                            public void onProgress(float percent) {
                                // percent runs from 0 to 1. For example, 0.42 shows "42%", while
                                // 1.0 shows the completed text and hides the label 3000 ms later
                                // unless a failure arrives meanwhile.
                                int percentInt = (int) (percent * 100);
                                if (percentInt == 100) {
                                    tv_origin.setText("已完成");
                                    new Handler().postDelayed(() -> {
                                        if (!fail[0]) {
                                            tv_origin.setVisibility(View.GONE);
                                        }
                                    }, 3000);
                                } else {
                                    tv_origin.setText(percentInt + "%");
                                }
                            }

                            @Override
                            public void onFail() {
                                fail[0] = true;
                                // Restores the label text captured at tap time. It then contains
                                // the view-original text again, so the user can retry.
                                tv_origin.setText(content);
                            }
                        });
            }

        });
        progressBar.setVisibility(View.VISIBLE);
        // Both kinds of tap close the screen, which requires the container's context to be an
        // Activity.
        photoView.setOnPhotoTapListener((view12, v, v1) -> ((Activity) container.getContext()).finish());
        photoView.setOnOutsidePhotoTapListener(imageView -> ((Activity) container.getContext()).finish());
        // The placeholder shows until the bitmap arrives, and then the spinner is hidden.
        ImageLoaderUtil.displayImage(container.getContext(), getUrl(position), R.mipmap.default_image_browser,
                new ImageLoaderUtil.SimpleImageLoadingCallBack() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        bitmaps.put(position, new WeakReference<>(bitmap));
                        progressBar.setVisibility(View.GONE);
                        photoView.setImageBitmap(bitmap);
                    }
                });
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes only the view; the weak bitmap entry for the position remains.
        container.removeView((View) object);
    }

    private String getUrl(int position) {
        // A URL whose original was loaded once loads the original style directly on later pages.
        if (originMap.get(source.get(position)) == null) {
            return getlowUrl(position);
        } else {
            return getOriginUrl(position);
        }
    }

    private String getOriginUrl(int position) {
        return source.get(position) + "?x-oss-process=style/CommunityDefaultWaterMark";
    }

    private String getlowUrl(int position) {
        return source.get(position) + "?x-oss-process=style/CommunityThumbWaterMark";
    }

    private int getFileLength(String url) throws IOException {
        int length = 0;
        try {
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();

            // Five-second connect and read timeouts bound the background lookup.
            httpURLConnection.setConnectTimeout(5 * 1000); //单位毫秒
            httpURLConnection.setReadTimeout(5 * 1000);

            // Returns -1 when the server sends no length. Connection errors are caught here, so
            // the method returns 0 instead of throwing.
            length = httpURLConnection.getContentLength();

            httpURLConnection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return length;
    }


    private String getFormatSize(double size) {
        // For example, 1572864 bytes gives 1536 KB and 1.5 MB, shown as "1.5MB". 524288 bytes
        // gives 0.5 MB, so it shows "512KB", with the kilobytes truncated.
        double kiloByte = size / 1024;

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return (int) kiloByte + "KB";
        }
        // Built from the decimal string, so rounding to one place works on the printed value.
        BigDecimal result1 = new BigDecimal(Double.toString(megaByte));
        return result1.setScale(1, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "MB";

    }


    public void saveImage(int position) {
        WeakReference<Bitmap> bitmapReference = bitmaps.get(position);
        Bitmap currentBmp = bitmapReference == null ? null : bitmapReference.get();
        if (currentBmp == null) {
            Toast.makeText(mContext, "图片保存失败", Toast.LENGTH_LONG).show();
            return;
        }

        new Thread() {
            @Override
            public void run() {
                super.run();
                File file;
                // Saves into a "brightway" folder at the root of external storage, creating it if
                // missing.
                File dir = new File(Environment.getExternalStorageDirectory(), "brightway");
                if (!dir.exists()) {
                    dir.mkdir();
                }
                // Millisecond-timestamp names keep successive saves from overwriting each other.
                String fileName = System.currentTimeMillis() + ".jpg";
                file = new File(dir, fileName);
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(file);
                    // Writes a full-quality JPEG whatever format was downloaded.
                    currentBmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    toast("图片保存失败");
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    toast("图片保存失败");
                    return;
                }

                // Success is reported once the file is written; the media store insertion and scan
                // below can fail without changing that message.
                toast("图片已保存（手机相册：brightway）");

                try {
                    MediaStore.Images.Media.insertImage(mContext.getContentResolver(),
                            file.getAbsolutePath(), fileName, null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();

                }
                // Asks the media scanner to index the written file so gallery apps can list it.
                mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + file.getAbsolutePath())));
            }
        }.start();

    }

    /**
     * saveImage runs on a worker thread, so toasts are posted to the main looper.
     */
    private void toast(String content) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Toast.makeText(mContext, content, Toast.LENGTH_LONG).show();
        });
    }
}
