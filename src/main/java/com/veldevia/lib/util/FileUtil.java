package com.veldevia.lib.util;

import android.content.Context;

import com.veldevia.base.application.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's directories on the device; every path returned ends with a separator.
 */
public class FileUtil {

    /**
     * The app's own storage directory (external files when mounted, else internal files).
     */
    public static String getCustomDir() {
        return getDiskFileDir(BaseApplication.getContext());
    }

    public static String getDiskFileDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }

    /**
     * Where images to share are saved.
     */
    public static String getShareDir(Context context) {
        File dir = new File(getDiskFileDir(context), "share");
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }

    /**
     * Copies a file; an existing target is replaced only when overwrite is set.
     */
    public static boolean copyFile(String srcPath, String dstPath, boolean overwrite) {
        File src = new File(srcPath);
        File dst = new File(dstPath);
        if (!src.isFile() || (dst.exists() && !overwrite)) {
            return false;
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
