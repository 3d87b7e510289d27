/*
 * Opens the image browser on a list of images, either from its default start or at a given
 * position, while bbs opens BbsImageBrowserActivity at a position instead; each method only
 * forwards to that activity's start.
 */
package com.veldevia.third.impl;

import android.content.Context;

import com.veldevia.lib.photo.ui.BbsImageBrowserActivity;
import com.veldevia.lib.photo.ui.ImageBrowserActivity;
import com.veldevia.lib.third.inter.IPhoto;

import java.util.ArrayList;

public class PhotoImpl implements IPhoto {
    @Override
    public void start(Context context, ArrayList<String> list) {
        ImageBrowserActivity.start(context, list);
    }

    @Override
    public void start(Context context, ArrayList<String> list, int position) {
        ImageBrowserActivity.start(context,list,position);
    }

    @Override public void bbs(Context context, ArrayList<String> list, int position) {
        BbsImageBrowserActivity.start(context,list,position);
    }
}
