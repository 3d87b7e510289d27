/*
 * Checks that ReplyArticleActivity posts a comment on article 101 and finishes with RESULT_OK. The
 * created reply comes back to the caller as a serializable ReplyArticleBean. signIn(false) stores
 * no local user here, so the test does not rely on the user table.
 */
package com.veldevia.app.ui.article.reply;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.veldevia.app.R;
import com.veldevia.app.beans.ReplyArticleBean;
import com.veldevia.app.ui.ContentFixture;
import com.veldevia.base.application.TestBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import com.veldevia.app.ui.daysign.DaySignTest;


@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class ReplyArticleActivityTest {

    @Test
    public void sendsTheCommentAndReturnsIt() throws Exception {
        ContentFixture.signIn(false);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ReplyArticleActivity.class)
                .putExtra(ReplyArticleActivity.ARTICLE_ID, "101");
        ReplyArticleActivity activity = Robolectric.buildActivity(ReplyArticleActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.edit_description)).setText(" 很实用 ");
        activity.findViewById(R.id.send_btn).performClick();

        // Sending completes asynchronously, so the test waits for the activity to finish before
        // reading its result.
        DaySignTest.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The reply comes back under the "bean" extra and is cast to ReplyArticleBean.
        ReplyArticleBean bean = (ReplyArticleBean) shadowOf(activity).getResultIntent().getSerializableExtra("bean");
        assertEquals("很实用", bean.getContent());
        // The nickname is checked against the seed user's.
        assertEquals("王校长", bean.getNickname());
    }
}
