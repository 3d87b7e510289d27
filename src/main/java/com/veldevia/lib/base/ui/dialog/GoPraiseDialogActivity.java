/*
 * Shows a rating prompt as a standalone activity, or goes straight to this app's market page, and
 * records the user's answer so the prompt is not repeated for the same app version. Callers launch
 * it through startWithDialog or start, which set the NEED_DIALOG extra that onCreate reads to
 * choose the path. Every button on the prompt first writes a PraiseDialogTag into CommonShared
 * through setPraise. After that, the first button opens the market and the third opens the
 * feedback deep link. The activity finishes itself once the market intent has been fired, when the
 * dialog is dismissed, or when the launch intent gives it nothing to do.
 */
package com.veldevia.lib.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.veldevia.base.util.ColorUtil;
import com.veldevia.base.util.intent.ActivityBuilder;
import com.veldevia.lib.analytics.AnalyticsUtil;
import com.veldevia.lib.base.R;
import com.veldevia.lib.base.interfaces.media.IMediaGlobalDisable;
import com.veldevia.lib.base.shared.CommonShared;
import com.veldevia.lib.base.utils.DialogUtil;
import com.veldevia.lib.base.utils.GoPraiseDialogUtil;
import com.veldevia.lib.base.utils.SensorsdataKey;
import com.veldevia.lib.base.widget.CustomDialog;
import com.veldevia.lib.util.GsonUtil;
import com.veldevia.lib.util.Utils;

import java.util.Date;

import org.json.JSONObject;

/**
 * onCreate never calls setContentView, so the only things the user sees are the dialog or the
 * screen that gets launched.
 */
public class GoPraiseDialogActivity extends AppCompatActivity implements IMediaGlobalDisable {

    /**
     * Extra holding the caller's label. When the first button is pressed, it is sent as the
     * GO_PRAISE_FROM tracking property.
     */
    public static final String START_FROM = "startFrom";
    /**
     * onCreate shows the dialog only when this extra is present and true, so start(), which passes
     * false, goes straight to the market.
     */
    public static final String NEED_DIALOG = "needDialog";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both launch helpers put extras, so they always land in this branch; a launch that
        // carries only a data URI and no extras falls through to the next branch.
        if (getIntent() != null && getIntent().getExtras() != null) {
            // The default of true in getBooleanExtra only matters after hasExtra has passed, so a
            // missing key and an explicit false both take the else branch.
            if (getIntent().hasExtra(NEED_DIALOG) && getIntent().getBooleanExtra(NEED_DIALOG, true)) {
                // Captured by the anonymous listeners below, where this would refer to the
                // listener instead of the activity.
                GoPraiseDialogActivity activity = this;
                Dialog dialog = DialogUtil.show(this,
                        "给我评分",
                        "校长您好，喜欢我就给我个好评吧，我会继续努力做的更好",
                        "点赞，给个好评",
                        ColorUtil.getColor(R.color.dialog_btn_color_highlight),
                        "残忍拒绝",
                        0,
                        "我要吐槽",
                        0,
                        new CustomDialog.OnClickListener() {
                            @Override
                            public void onClick(CustomDialog dialog, int which) {
                                // The answer is saved before tracking and the market launch, so it
                                // is kept even if either of those fails.
                                setPraise(activity, true);
                                // Failures while building or sending the tracking event are
                                // caught, so they never stop the market page from opening.
                                try {
                                    JSONObject object = new JSONObject();
                                    object.put(SensorsdataKey.GO_PRAISE_FROM, getIntent().getStringExtra(START_FROM));
                                    AnalyticsUtil.track(SensorsdataKey.GO_PRAISE, object);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // startPraise finishes the activity on its own, without relying on
                                // the dismiss listener.
                                activity.startPraise();
                            }
                        },
                        new CustomDialog.OnClickListener() {
                            @Override
                            public void onClick(CustomDialog dialog, int which) {
                                // A refusal is stored with isDone false but with the current
                                // version name, so GoPraiseDialogUtil.check also returns false for
                                // this version.
                                setUnPraise(activity);
                            }
                        },
                        new CustomDialog.OnClickListener() {
                            @Override
                            public void onClick(CustomDialog dialog, int which) {
                                setUnPraise(activity);
                                // If nothing handles the feedback URI, the
                                // ActivityNotFoundException is caught and only logged.
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("tengyue://feedback")));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                // With both of these off, back presses and taps outside the dialog leave the
                // prompt open.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                // The listener is set after creation because DialogUtil has already shown the
                // dialog before returning it. Any dismissal ends the activity, so it never stays
                // open without a dialog.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        activity.finish();
                    }
                });
            } else {
                // Reached from start(), which passes NEED_DIALOG as false.
                startPraise();
            }
        } else if (getIntent().getData() != null) {
            // A launch by URI with no extras opens the market directly, skips the dialog and
            // records no answer.
            startPraise();
        } else {
            // There is nothing to show or open, so the activity closes right away.
            finish();
        }
    }

    /**
     * Builds a market details URI with this package name as its id and fires a VIEW intent for it.
     * Any Throwable is logged, for example ActivityNotFoundException when no market app is
     * installed. The finally block finishes the activity on success and failure alike.
     */
    private void startPraise() {
        try {
            // Opens this app's page in the app market
            Uri uri = Uri.parse("mar" + "ket://d" + "eta" + "ils"
                    + "?id=" + getPackageName());
            Intent intent =
                    new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            finish();
        }
    }

    /**
     * Reads the stored tag, or a new one if none is stored, then overwrites all three fields and
     * writes the tag back, so only the latest answer is kept. The version name comes from the
     * installed package and is the value GoPraiseDialogUtil.check compares against.
     */
    private static void setPraise(Context context, boolean isPraise) {
        GoPraiseDialogUtil.PraiseDialogTag tag = GoPraiseDialogUtil.getPraiseDialogTag();
        tag.setDone(isPraise);
        tag.setDate(new Date().getTime());
        tag.setVersionName(Utils.getPackageInfo(context).versionName);
        setPraiseDialogTag(tag);
    }

    private static void setUnPraise(Context context) {
        setPraise(context, false);
    }

    /**
     * Stores the tag as JSON text in CommonShared; GoPraiseDialogUtil.getPraiseDialogTag reads the
     * same entry back.
     */
    private static void setPraiseDialogTag(GoPraiseDialogUtil.PraiseDialogTag DialogTag) {
        CommonShared.getInstance().setPraiseDialog(GsonUtil.ObjectToJson(DialogTag));
    }

    /**
     * NEW_TASK lets a non-activity context start this activity, and combined with MULTIPLE_TASK
     * every call opens it in a new task instead of reusing an existing one.
     */
    public static void startWithDialog(Context context, String startFrom) {
        new ActivityBuilder(context, GoPraiseDialogActivity.class).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                .extra(START_FROM, startFrom)
                .extra(NEED_DIALOG, true)
                .start();
    }

    /**
     * Uses the same flags, but sets NEED_DIALOG to false and passes no START_FROM, so onCreate
     * opens the market without asking or recording an answer.
     */
    public static void start(Context context) {
        new ActivityBuilder(context, GoPraiseDialogActivity.class).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                .extra(NEED_DIALOG, false)
                .start();
    }
}
