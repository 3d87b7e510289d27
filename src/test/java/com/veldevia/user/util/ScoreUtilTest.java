package com.veldevia.user.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.veldevia.lib.base.widget.CustomDialog;
import com.veldevia.lib.web.CommonWebActivity;
import com.veldevia.user.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScoreUtilTest {

    @Test
    public void pointsDialogOpensThePointRulesPageAndTellsItsQueue() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda record that the dismiss listener ran.
        boolean[] dismissed = new boolean[1];
        ScoreUtil.dialogAfterCompleteUserInfo(host, "http://127.0.0.1:8736/h5/points", dialog -> dismissed[0] = true);

        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        assertEquals("积分提示", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        dialog.findViewById(R.id.confirm_btn).performClick();
        // Runs main-looper work so the activity start triggered by the confirm button is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent web = shadowOf(host).getNextStartedActivity();
        // The URL is appended as the url parameter just as given, without encoding.
        assertEquals("tengyue://web?url=http://127.0.0.1:8736/h5/points", web.getDataString());
        assertEquals(CommonWebActivity.class.getName(), host.getPackageManager().resolveActivity(web, 0).activityInfo.name);
        assertTrue(dismissed[0]);
    }
}
