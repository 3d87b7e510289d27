/*
 * Queries MediaStore for image file paths, newest first, optionally limited to paths that start
 * with a prefix, and groups them by parent directory. The constructor starts loader 0 with the
 * prefix in its arguments. The LoaderManager then calls onCreateLoader to build the query, and
 * onLoadFinished with the cursor, which builds the folder list for the listener.
 */
package com.reactnative.ivpusic.imagepicker;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the device's images from MediaStore (newest first), or only those under path, and hands
 * them on grouped by folder.
 */
public class ImageDataSource implements LoaderManager.LoaderCallbacks<Cursor> {

    private final FragmentActivity activity;
    private final OnImagesLoadedListener loadedListener;

    public ImageDataSource(FragmentActivity activity, String path, OnImagesLoadedListener loadedListener) {
        this.activity = activity;
        this.loadedListener = loadedListener;
        Bundle args = new Bundle();
        args.putString("path", path);
        // initLoader reuses a loader already registered under id 0 on this activity rather than
        // creating a new one.
        activity.getSupportLoaderManager().initLoader(0, args, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String path = args.getString("path");
        // A path of /sdcard/DCIM becomes the condition DATA like '/sdcard/DCIM%'; a null path
        // drops the condition and loads every image.
        return new CursorLoader(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA},
                path == null ? null : MediaStore.Images.Media.DATA + " like ?",
                path == null ? null : new String[]{path + "%"},
                MediaStore.Images.Media.DATE_ADDED + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        ArrayList<ImageFolder> folders = new ArrayList<>();
        // A null or empty cursor still reaches the listener, as an empty list.
        while (data != null && data.moveToNext()) {
            ImageItem item = new ImageItem();
            item.path = data.getString(0);
            File dir = new File(item.path).getParentFile();
            ImageFolder folder = new ImageFolder();
            folder.name = dir == null ? "" : dir.getName();
            folder.path = dir == null ? "" : dir.getAbsolutePath();
            // ArrayList.indexOf matches folders through ImageFolder's equals; the first image met
            // in a new folder becomes its cover, which is its newest given the sort order.
            int index = folders.indexOf(folder);
            if (index < 0) {
                folder.cover = item;
                folder.images = new ArrayList<>();
                folders.add(folder);
            } else {
                folder = folders.get(index);
            }
            folder.images.add(item);
        }
        loadedListener.onImagesLoaded(folders);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    public interface OnImagesLoadedListener {
        void onImagesLoaded(List<ImageFolder> imageFolders);
    }
}
