/*
 * Host hooks: typed exit dialog, score map, per-URL cookie and user agent.
 */
package com.veldevia.lib.third.inter;

import android.content.Context;

import java.util.Map;

public interface IVeldevia {

   void exitAccountDialog(Context context, int exitType);

   void changeUserScore(Map map);

   void setCookie(String url);

   String getUserAgent();
}
