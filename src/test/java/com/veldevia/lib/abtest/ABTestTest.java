package com.veldevia.lib.abtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.veldevia.base.application.TestBaseApplication;
import com.veldevia.http.okhttp.OkHttpUtils;
import com.veldevia.lib.abtest.bean.ABTestBean;
import com.veldevia.lib.abtest.interceptor.APIInterceptor;
import com.veldevia.lib.util.GsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * A/B plans as the React side hands them in (MySourceModule.setABTestSource): the active ones tag
 * the requests of their APIs, and a new start reads them back from the disk cache.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class ABTestTest {

    private static final String PLANS = "["
            + "{\"unique_id\":\"EXP_CELL_STYLE\",\"group\":\"B\",\"applied_apis\":[{\"path\":\"api/article/list\"}],"
            + "\"rules\":{\"effective_period\":[\"00:00-23:59\"]}},"
            + "{\"unique_id\":\"EXP_HOME_CATEGORY_CONTENT\",\"group\":\"A\",\"applied_apis\":[{\"path\":\"api/article/list\"}],"
            + "\"rules\":{\"effective_period\":[\"08:00-08:00\"]}}]";

    @Test
    public void activePlansTagTheirApis() throws Exception {
        // plans are active by the clock's time of day: a zone where it is noon now keeps the test
        // off midnight
        TimeZone zone = TimeZone.getDefault();
        long day = TimeUnit.DAYS.toMillis(1);
        TimeZone.setDefault(new SimpleTimeZone((int) ((day / 2 - System.currentTimeMillis() % day) % day), "noon"));
        try {
            tagging();
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private void tagging() throws Exception {
        ABTest.getInstance().setABTestSource(GsonUtil.jsonToList(PLANS, ABTestBean.class));

        assertEquals("B", ABTest.getInstance().getABTest(ABTest.ARTICLE_STYLE).getGroup());
        assertNull(ABTest.getInstance().getABTest(ABTest.HOME_CATEGORY));
        // a new start reads the plans from the cache
        assertEquals("B", new ABTest().getABTest(ABTest.ARTICLE_STYLE).getGroup());

        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse());
        server.start();
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient().newBuilder()
                .addInterceptor(new APIInterceptor()).build();
        client.newCall(new Request.Builder().url(server.url("/api/article/list?pn=1")).build()).execute().close();
        client.newCall(new Request.Builder().url(server.url("/api/course/list")).build()).execute().close();

        assertEquals("{\"EXP_CELL_STYLE\":\"B\"}", server.takeRequest().getRequestUrl().queryParameter("_exps"));
        assertEquals("{}", server.takeRequest().getRequestUrl().queryParameter("_exps"));
        server.shutdown();
    }
}
