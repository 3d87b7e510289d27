/*
 * Sends a form POST through the app's OkHttp client with CommonParamsInterceptor added, and checks
 * what reaches a MockWebServer. The request must keep its method, body and own query parameter,
 * and gain device_id, token, app_id, platform and screen_width as query parameters. The token
 * comes from the Getui value stored in BaseCommonShared just before the call.
 */
package com.veldevia.lib.base.http;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.veldevia.base.application.TestBaseApplication;
import com.veldevia.base.shared.BaseCommonShared;
import com.veldevia.base.util.DeviceUuidFactory;
import com.veldevia.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Every request of the app's client carries the device and app parameters, its own kept.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class CommonParamsInterceptorTest {

    @Test
    public void postCarriesDeviceParamsAndKeepsItsBody() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Stored before the call so the interceptor finds it and adds it as the token parameter.
        BaseCommonShared.getInstance().setGetuiToken("gt-1");
        MockWebServer server = new MockWebServer();
        // One response for the single call below.
        server.enqueue(new MockResponse().setBody("{}"));
        server.start();
        // as VeldeviaApplication.initOkHttp adds it
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient().newBuilder()
                .addInterceptor(new CommonParamsInterceptor(app)).build();
        // The non-ASCII "好" shows that the body survives the interceptor; form encoding sends its
        // UTF-8 bytes as %E5%A5%BD.
        client.newCall(new Request.Builder().url(server.url("/api/article/reply?id=9"))
                .post(new FormBody.Builder().add("content", "好").build()).build()).execute().close();

        RecordedRequest request = server.takeRequest();
        HttpUrl url = request.getRequestUrl();
        assertEquals("POST", request.getMethod());
        // The form body arrives unchanged even though the query string was extended.
        assertEquals("content=%E5%A5%BD", request.getBody().readUtf8());
        // The request's own id=9 stays next to the added parameters.
        assertEquals("9", url.queryParameter("id"));
        // A fresh DeviceUuidFactory must return the same id the interceptor sent.
        assertEquals(new DeviceUuidFactory(app).getDeviceUuid().toString(), url.queryParameter("device_id"));
        assertEquals("gt-1", url.queryParameter("token"));
        assertEquals("1", url.queryParameter("app_id"));
        assertEquals("3", url.queryParameter("platform"));
        // Screen width comes from the display metrics of the application's resources.
        assertEquals(String.valueOf(app.getResources().getDisplayMetrics().widthPixels), url.queryParameter("screen_width"));
        server.shutdown();
    }
}
