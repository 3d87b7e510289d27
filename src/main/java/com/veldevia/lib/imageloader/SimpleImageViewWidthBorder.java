/*
 * Extends SimpleDraweeView with no added behaviour; its three constructors forward to the parent,
 * so the view can be built in code or inflated from XML, with or without a default style.
 */
package com.veldevia.lib.imageloader;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

public class SimpleImageViewWidthBorder extends SimpleDraweeView {

    public SimpleImageViewWidthBorder(Context context) {
        super(context);
    }

    public SimpleImageViewWidthBorder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleImageViewWidthBorder(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
