/*
 * Offers init with a debug flag, an update check and a restart-needed query.
 */
package com.veldevia.lib.third.inter;

import android.content.Context;

public interface IHotfix {

    void init(Context context, boolean debug);

    boolean needRestart();

    void checkUpdate();
}
