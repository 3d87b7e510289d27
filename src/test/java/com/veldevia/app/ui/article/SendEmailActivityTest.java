/*
 * Checks that SendEmailActivity spends a document's points when an address is submitted and keeps
 * that address in CommonShared. It is given a document bean costing 10 points plus tracking JSON.
 * It must also finish with RESULT_OK once the success dialog's second button is pressed. The wait
 * is on the stored user's score, since the mail request completes off the main thread.
 */
package com.veldevia.app.ui.article;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.veldevia.app.R;
import com.veldevia.app.ui.ContentFixture;
import com.veldevia.base.application.TestBaseApplication;
import com.veldevia.lib.base.shared.CommonShared;
import com.veldevia.lib.util.GsonUtil;
import com.veldevia.user.dao.UserDaoHelper;
import com.veldevia.user.widget.EditTextLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import com.veldevia.app.ui.daysign.DaySignTest;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class SendEmailActivityTest {

    @Test
    public void mailsADocumentForItsPointsAndKeepsTheAddress() throws Exception {
        ContentFixture.signIn(true);
        // Gson builds the bean from JSON: document 102, a docx file costing 10 gold.
        ArticleEventBean bean = GsonUtil.jsonToBean(
                "{\"documentId\":\"102\",\"title\":\"转介绍活动方案模板\",\"type\":\"docx\",\"gold\":10}", ArticleEventBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendEmailActivity.class)
                .putExtra(SendEmailActivity.ARTICLE_BEAN, bean)
                .putExtra(SendEmailActivity.ARTICLE_TRACK_JSON, "{\"file_id\":\"102\"}");
        // setup() runs the lifecycle through resume, so the form's views can be looked up and
        // used.
        SendEmailActivity activity = Robolectric.buildActivity(SendEmailActivity.class, intent).setup().get();
        EditTextLayout email = activity.findViewById(R.id.document_email);

        email.setText("wang@school.example");
        activity.findViewById(R.id.submit).performClick();
        // The seed user's 320 points minus 10 gold is 310; polling the stored score waits for the
        // request to finish.
        DaySignTest.await(() -> UserDaoHelper.getInstance().getLoginUser().getScore() == 310);
        // The submitted address is what gets stored in CommonShared.
        assertEquals("wang@school.example", CommonShared.getInstance().getEmail());

        // dialog_second_btn comes from the base library's R, unlike the app R used for the form's
        // views.
        ShadowDialog.getLatestDialog().findViewById(com.veldevia.lib.base.R.id.dialog_second_btn).performClick();
        // The result is read after the dialog button is pressed, since the test expects RESULT_OK
        // only after that.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
