/*
 * Initializes a plugin with a Context and an app key; that is its only operation.
 */
package com.veldevia.lib.third.inter;

import android.content.Context;

public interface IGrowing {
    void init(Context application, String appKey);
}
