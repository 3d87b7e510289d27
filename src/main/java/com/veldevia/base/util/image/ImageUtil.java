/*
 * Converts between dp and pixels, sizes images to a width, and saves bitmaps as JPEG files in the
 * share directory. It also runs the camera-or-gallery picture flow: choosePicture starts one of
 * the two requests, and onActivityResult, called from the activity's own callback, turns the
 * result into a saved file path.
 */
package com.veldevia.base.util.image;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.veldevia.base.application.BaseApplication;
import com.veldevia.lib.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Sizes in pixels, images to share and pictures chosen from the camera (request code 1) or the
 * gallery (request code 2).
 */
public class ImageUtil {

    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_GALLERY = 2;

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest: at density 2.75, 10dp is 27.5 and becomes 28px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // At density 2.75, 28px is 10.18 and rounds to 10dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * The height of a w:h image shown across the screen's width.
     */
    public static int getAutomaticHeight(int w, int h) {
        return getAutomaticHeight(BaseApplication.getContext().getResources().getDisplayMetrics().widthPixels, w, h);
    }

    /**
     * The height of a w:h image shown width pixels wide.
     */
    public static int getAutomaticHeight(int width, int w, int h) {
        // Multiplies before dividing to keep integer precision: a 16:9 image at 1080px wide is
        // 1080*9/16 = 607; w must not be zero.
        return width * h / w;
    }

    public static String saveShareImage(Context context, int drawableRes) {
        // decodeResource gives null for resources it can't decode as bitmaps, and save then
        // returns null.
        return saveShareImage(context, BitmapFactory.decodeResource(context.getResources(), drawableRes));
    }

    /**
     * Saves the image as a JPEG in the share directory and returns its path (null on failure).
     */
    public static String saveShareImage(Context context, Bitmap bitmap) {
        return save(context, bitmap, 80);
    }

    public static String saveShareImageHighQuality(Context context, Bitmap bitmap) {
        return save(context, bitmap, 100);
    }

    private static String save(Context context, Bitmap bitmap, int quality) {
        if (bitmap == null) {
            return null;
        }
        // Named by the current time in milliseconds with a .jpg suffix; quality is 80 for sharing
        // and 100 for camera pictures.
        File file = new File(FileUtil.getShareDir(context), System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void choosePicture(Activity activity) {
        choosePicture(activity, null);
    }

    /**
     * Asks camera or gallery; the picture comes back to the activity's onActivityResult.
     */
    public static void choosePicture(final Activity activity, String title) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(new String[]{"拍照", "从相册选择"}, (dialog, which) -> {
                    // Item 0 is the camera and any other item the gallery picker, so the order of
                    // the array decides this.
                    if (which == 0) {
                        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        activity.startActivityForResult(intent, REQUEST_GALLERY);
                    }
                })
                .show();
    }

    /**
     * The file path of the chosen picture, or null when nothing was chosen.
     */
    public static String onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // A cancelled request or an empty answer yields null before the request code is checked.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        if (requestCode == REQUEST_CAMERA) {
            // Without an output file, the camera returns only a small thumbnail bitmap in the
            // "data" extra; it is saved at full JPEG quality.
            Object bitmap = data.getExtras() == null ? null : data.getExtras().get("data");
            return bitmap instanceof Bitmap ? saveShareImageHighQuality(activity, (Bitmap) bitmap) : null;
        }
        if (requestCode == REQUEST_GALLERY && data.getData() != null) {
            // The picked content is copied byte for byte to a pick_ file with a .jpg name,
            // whatever its real format.
            File file = new File(FileUtil.getShareDir(activity), "pick_" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at end of stream, which ends the copy.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return file.getPath();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached for other request codes, a gallery answer without a uri, or a failed copy.
        return null;
    }
}
