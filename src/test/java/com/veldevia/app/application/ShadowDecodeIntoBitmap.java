package com.veldevia.app.application;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;

/**
 * The phone's part for Fresco's decoder: a phone's BitmapFactory decodes into the bitmap given as
 * inBitmap, which Fresco hands it from its pool and checks it got back; Robolectric's decodes into
 * a new one (tests that need a picture loaded name this shadow with ShadowNativeMemoryChunk).
 */
@Implements(BitmapFactory.class)
public class ShadowDecodeIntoBitmap extends ShadowBitmapFactory {

    @Implementation
    protected static Bitmap decodeStream(InputStream is, Rect outPadding, BitmapFactory.Options opts) {
        Bitmap decoded = ShadowBitmapFactory.decodeStream(is, outPadding, opts);
        if (decoded != null && opts != null && opts.inBitmap != null) {
            opts.inBitmap.reconfigure(decoded.getWidth(), decoded.getHeight(), decoded.getConfig());
            return opts.inBitmap;
        }
        return decoded;
    }
}
