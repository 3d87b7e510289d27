/*
 * Decides whether the rating prompt may appear by comparing the installed version name with the
 * one saved when the user last answered it. When the prompt may appear, it launches
 * GoPraiseDialogActivity. The saved state is a PraiseDialogTag stored as JSON in CommonShared:
 * GoPraiseDialogActivity writes it and getPraiseDialogTag reads it.
 */
package com.veldevia.lib.base.utils;

import android.content.Context;

import com.veldevia.lib.base.shared.CommonShared;
import com.veldevia.lib.base.ui.dialog.GoPraiseDialogActivity;
import com.veldevia.lib.util.GsonUtil;
import com.veldevia.lib.util.Utils;

import java.io.Serializable;
import java.util.Date;

public class GoPraiseDialogUtil {

    /**
     * startFrom is passed through to the activity and ends up as the GO_PRAISE_FROM tracking
     * property.
     */
    public static void show(Context context, String startFrom) {
        if (check(context)) {
            GoPraiseDialogActivity.startWithDialog(context, startFrom);
        }
    }

    public static boolean check(Context context) {
        PraiseDialogTag DialogTag = getPraiseDialogTag();
        if (DialogTag == null) {
            return true;
        }
        // A tag that was never saved has a null versionName, so equals returns false and the
        // prompt is allowed. Example: saved 3.2.0 and installed 3.2.0 gives false, while after an
        // update to 3.3.0 it gives true.
        return !Utils.getPackageInfo(context).versionName.equals(DialogTag.getVersionName());
    }

    public static PraiseDialogTag getPraiseDialogTag() {
        // Falls back to a new tag when parsing yields null, so callers never receive null. The
        // fallback tag has the current time, isDone set to false and no version.
        PraiseDialogTag DialogTag = GsonUtil.jsonToBean(CommonShared.getInstance().getPraiseDialog(), PraiseDialogTag.class);
        if (DialogTag == null) {
            DialogTag = new PraiseDialogTag();
        }
        return DialogTag;
    }

    /**
     * The saved answer to the rating prompt. date holds epoch milliseconds from Date.getTime, and
     * versionName holds the app version at the time of the answer.
     */
    public static class PraiseDialogTag implements Serializable {
        long date = new Date().getTime();
        boolean isDone;
        String versionName;

        public long getDate() {
            return date;
        }

        public void setDate(long date) {
            this.date = date;
        }

        public boolean isDone() {
            return isDone;
        }

        public void setDone(boolean done) {
            isDone = done;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }
    }
}
