/*
 * Plugin contract that builds a root View or Fragment from a Bundle; init and soLoader take a
 * Context, and destroy has global and per-view forms.
 */
package com.veldevia.lib.third.inter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

public interface IReact {

    void init(Context context);

    View getRootView(Context context, Bundle bundle);

    void destroy();

    void destroy(View view);

    Fragment getReactFragment(Bundle bundle);

    void soLoader(Context context);

    void strictModePermitAll();

    void sendBroadCast(Context context, String action, Object o);
}
