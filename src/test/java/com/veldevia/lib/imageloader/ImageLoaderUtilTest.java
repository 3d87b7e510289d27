/*
 * One test starts Fresco through ImageLoaderUtil.init and then checks three paths against a
 * MockWebServer. An empty URL leaves a view with no controller, and a real URL gives the view a
 * Fresco pipeline controller. A standalone load of a missing image reaches the server carrying the
 * app's traceId header and ends in onFail.
 */
package com.veldevia.lib.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.veldevia.base.application.TestBaseApplication;
import com.veldevia.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Fresco, started by ImageLoaderUtil.init, fetches with the app's OkHttp client and binds
 * SimpleImageViews. (Decoding needs Fresco's native library, which a JVM lacks.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class ImageLoaderUtilTest {

    @Test
    public void imagesLoadThroughTheAppClient() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a device's app has a native library directory; SoLoader reads it
        app.getApplicationInfo().nativeLibraryDir = app.getCacheDir().getPath();
        ImageLoaderUtil.init(app);
        MockWebServer server = new MockWebServer();
        // The only queued response is a 404, so a fetch that reaches the server fails.
        server.enqueue(new MockResponse().setResponseCode(404));
        server.start();

        SimpleImageView empty = new SimpleImageView(app);
        ImageLoaderUtil.displayImage("", empty);
        // An empty URL binds nothing at all, so the controller stays null.
        assertNull(empty.getController());
        SimpleImageView view = new SimpleImageView(app);
        ImageLoaderUtil.displayImage(server.url("/cover.png").toString(), view);
        // A real URL binds a pipeline controller, whether or not the image has been fetched yet.
        assertTrue(view.getController() instanceof PipelineDraweeController);

        // A one-element array lets the anonymous callback set a flag the test can read, since
        // captured locals must be effectively final.
        final boolean[] failed = new boolean[1];
        ImageLoaderUtil.displayImage(app, server.url("/missing.png").toString(), new ImageLoaderUtil.SimpleImageLoadingCallBack() {
            @Override
            public void onFail() {
                failed[0] = true;
            }
        });
        // takeRequest waits up to five seconds and yields null on timeout. The first recorded
        // request must be the missing image.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/missing.png", request.getPath());
        // The header matching OkHttpUtils.traceId shows the request went through the app's OkHttp
        // client.
        assertEquals(OkHttpUtils.traceId, request.getHeader("traceId"));
        // Up to 250 rounds of 20 ms, about five seconds, idling the main looper each round so a
        // callback posted there gets to run.
        for (int i = 0; i < 250 && !failed[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(failed[0]);
        // The server is shut down only on success; a failed assertion above skips this line.
        server.shutdown();
    }
}
