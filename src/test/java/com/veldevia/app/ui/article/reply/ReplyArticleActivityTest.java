package com.veldevia.app.ui.article.reply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.veldevia.app.R;
import com.veldevia.app.beans.ReplyArticleBean;
import com.veldevia.base.application.BaseApplication;
import com.veldevia.base.application.TestBaseApplication;
import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.http.okhttp.OkHttpUtils;
import com.veldevia.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class ReplyArticleActivityTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void sendsTheCommentAndReturnsIt() throws Exception {
        StubServer.reset();
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.mContext = app;
        RetrofitUtils.getInstance().init(OkHttpUtils.getInstance().getOkHttpClient());
        HttpUrl url = HttpUrl.parse(StubServer.BASE);
        OkHttpUtils.getInstance().getOkHttpClient().cookieJar()
                .saveFromResponse(url, Collections.singletonList(Cookie.parse(url, "_lc=seed-session-10001")));

        Intent intent = new Intent(app, ReplyArticleActivity.class)
                .putExtra(ReplyArticleActivity.ARTICLE_ID, "101");
        ReplyArticleActivity activity = Robolectric.buildActivity(ReplyArticleActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.edit_description)).setText(" 很实用 ");
        activity.findViewById(R.id.send_btn).performClick();

        long end = System.currentTimeMillis() + 10000;
        while (!activity.isFinishing()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ReplyArticleBean bean = (ReplyArticleBean) shadowOf(activity).getResultIntent().getSerializableExtra("bean");
        assertEquals("很实用", bean.getContent());
        assertEquals("王校长", bean.getNickname());
    }
}
