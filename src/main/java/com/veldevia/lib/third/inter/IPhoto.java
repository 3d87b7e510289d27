/*
 * Shows a string list of images, optionally from a start index; bbs takes matching arguments.
 */
package com.veldevia.lib.third.inter;

import android.content.Context;

import java.util.ArrayList;

public interface IPhoto {
    void start(Context context, ArrayList<String> imgList);

    void start(Context context, ArrayList<String> imgList, int position);

    void bbs(Context context, ArrayList<String> url, int imagePos);
}
