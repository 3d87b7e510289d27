/*
 * Runs a task-status call through the app's Retrofit setup against a MockWebServer and checks how
 * SubscriberCallBack maps each answer. setUp initializes RetrofitUtils again with the app's OkHttp
 * client plus an interceptor that redirects requests to the mock server. call() subscribes a
 * Recorder and idles the main looper until onComplete has run. The tests cover an envelope with
 * errno 0, a server errno, the 2021 code and a dropped connection.
 */
package com.veldevia.base.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.veldevia.base.application.TestBaseApplication;
import com.veldevia.base.bean.TaskStatusBean;
import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.base.util.rx.RxAndroidUtil;
import com.veldevia.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

/**
 * An API call of the app (BaseActivity's task status) through RetrofitUtils, its server envelope
 * and SubscriberCallBack's error mapping.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class SubscriberCallBackTest {

    private MockWebServer server;

    /**
     * Each override also calls the base method, so the base class's toast and dialog handling
     * still run while the results are recorded.
     */
    static class Recorder extends SubscriberCallBack<TaskStatusBean> {
        TaskStatusBean next;
        ResultException error;
        boolean done;

        @Override
        public void onNext(TaskStatusBean t) {
            super.onNext(t);
            next = t;
        }

        @Override
        public void onError(ResultException e) {
            // Recorded before super.onError, so the error is saved even if the base handling goes
            // on to complete the stream.
            error = e;
            super.onError(e);
        }

        @Override
        public void onComplete() {
            super.onComplete();
            done = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // the app's client, sent to this server in place of server_host
        RetrofitUtils.getInstance().init(OkHttpUtils.getInstance().getOkHttpClient().newBuilder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url().newBuilder()
                        .host(server.getHostName()).port(server.getPort()).build()).build()))
                .build());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private Recorder call() throws InterruptedException {
        Recorder recorder = new Recorder();
        RetrofitUtils.getApiService(ApiService.class).queryTaskStatus(2)
                .compose(RxAndroidUtil.applySchedulers())
                .subscribe(recorder);
        // Tries up to 250 times, about 5 seconds. done is set only in onComplete, and the error
        // tests require it too.
        for (int i = 0; i < 250 && !recorder.done; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(recorder.done);
        return recorder;
    }

    @Test
    public void answerDataReachesOnNext() throws Exception {
        // errno 0 sends the data object through to onNext, and onError is never called.
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"errmsg\":\"\",\"data\":{\"status\":true,\"point\":5,\"task_id\":7}}"));
        Recorder recorder = call();
        assertEquals("/api/task/status?task_type=2", server.takeRequest().getPath());
        assertTrue(recorder.next.isStatus());
        assertEquals(5, recorder.next.getPoint());
        assertEquals(7, recorder.next.getTask_id());
        assertNull(recorder.error);
    }

    @Test
    public void serverErrorIsToastedWithItsMessage() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":1010,\"errmsg\":\"任务不存在\"}"));
        Recorder recorder = call();
        // The body's errno becomes the exception's code, and errmsg is shown as the toast.
        assertEquals(1010, recorder.error.getErrCode());
        assertEquals("任务不存在", ShadowToast.getTextOfLatestToast());
        assertNull(recorder.next);
    }

    @Test
    public void expiredSessionOpensTheExitDialog() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":2021,\"errmsg\":\"登录已失效\"}"));
        call();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tengyue://exitDialog", intent.getDataString());
        assertEquals(1, intent.getIntExtra("type", 0));
        // This code opens the exit dialog with type 1 instead of showing a toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedConnectionIsNetworkError() throws Exception {
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        Recorder recorder = call();
        // A connection dropped at the start is reported with code 404 and the network-failure
        // toast.
        assertEquals(404, recorder.error.getErrCode());
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
    }
}
