package com.veldevia.app.util;

import java.io.File;

/**
 * Folder helpers for the settings' cache clearing.
 */
public class FolderUtils {

    /**
     * Deletes everything under path; the file or folder at path itself goes too when
     * deleteThisPath is set.
     */
    public static void deleteFolderFile(String path, boolean deleteThisPath) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFolderFile(child.getPath(), true);
            }
        }
        if (deleteThisPath) {
            file.delete();
        }
    }
}
