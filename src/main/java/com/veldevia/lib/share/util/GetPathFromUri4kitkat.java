/*
 * Resolves a Uri to a file path according to its scheme.
 */
package com.veldevia.lib.share.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class GetPathFromUri4kitkat {

    /**
     * The file path behind a file or content Uri; a plain path is returned as it is.
     */
    public static String getPath(Context context, Uri uri) {
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            // For a content Uri it reads the media DATA column of the first row; no row, a null
            // cursor or any exception gives null, and try-with-resources closes the cursor.
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Other schemes, or none, fall back to the Uri's text, so a bare path such as /x/a.png
        // parsed as a Uri comes back unchanged.
        return uri.toString();
    }
}
