/*
 * Single-method plugin contract that only needs a Context to initialize.
 */
package com.veldevia.lib.third.inter;

import android.content.Context;

public interface IMedia {
    void init(Context context);
}
