/*
 * Drives a detail screen against the local stub server. The first request, for id 999, ends in the
 * error view; the reload, for id 201, shows the content and sets the toolbar title from the
 * response. AudioDetail supplies the layout, the request parameters and the Retrofit call, and the
 * base activity runs that call when the screen is set up and again when reload is clicked. Because
 * the static id is read each time the parameters are built, changing it before the click changes
 * what the reload asks for.
 */
package com.veldevia.lib.base.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.veldevia.base.application.BaseApplication;
import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.http.okhttp.OkHttpUtils;
import com.veldevia.lib.base.R;
import com.veldevia.lib.base.bean.MediaBean;
import com.veldevia.stubserver.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Flowable;
import retrofit2.http.GET;
import retrofit2.http.Query;

@RunWith(RobolectricTestRunner.class)
public class BaseVeldeviaDetailActivityTest {

    /**
     * Retrofit description of the stub server's audio detail endpoint, taking the id as a query
     * parameter.
     */
    interface AudioApi {
        @GET("api/content/audio/detail")
        Flowable<MediaBean> getMediaDetail(@Query("id") String id);
    }

    /** One audio's detail screen: its title in the content. */
    public static class AudioDetail extends BaseVeldeviaDetailActivity<MediaBean> {
        /**
         * Static so the test can set it before the activity is built and change it between the two
         * requests.
         */
        static String id;

        @Override
        protected int layoutRes() {
            return R.layout.base_load_more_footer;
        }

        @Override
        protected Flowable getFlowable(Map map) {
            // Reads back the id that getRequestParams put into the map.
            return RetrofitUtils.getApiService(AudioApi.class).getMediaDetail((String) map.get("id"));
        }

        @Override
        protected Map<String, String> getRequestParams() {
            // A new map on every call, so each request carries the id as it is at that moment.
            Map<String, String> params = new HashMap<>();
            params.put("id", id);
            return params;
        }

        /**
         * Gives the test access to the protected contentView.
         */
        View content() {
            return contentView;
        }

        @Override
        public void onHttpSuccess(MediaBean bean) {
            // super runs first, keeping the base class's own success handling; the title is then
            // taken from the response bean.
            super.onHttpSuccess(bean);
            setToolbarTitle(bean.getTitle());
        }
    }

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void client() {
        // Before each test, this sets the shared application context to the Robolectric
        // application and rebuilds Retrofit on the OkHttp client.
        BaseApplication.mContext = RuntimeEnvironment.getApplication();
        RetrofitUtils.getInstance().init(OkHttpUtils.getInstance().getOkHttpClient());
    }

    /**
     * Takes the latest dialog once, as the loading dialog. It then waits until that dialog is
     * dismissed, sleeping 20 ms between checks and idling the main looper so response callbacks
     * posted to it run. It fails after 10 seconds, and it must be called after the request's
     * dialog has been shown.
     */
    private static void await(AudioDetail detail) throws InterruptedException {
        Dialog loading = ShadowDialog.getLatestDialog();
        long end = System.currentTimeMillis() + 10000;
        while (loading.isShowing()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void loadsOnceShowsTheErrorViewAndReloads() throws Exception {
        AudioDetail.id = "999";
        AudioDetail detail = Robolectric.buildActivity(AudioDetail.class).setup().get();
        // Right after setup the request is still running and the content is hidden.
        assertEquals(View.GONE, detail.content().getVisibility());

        await(detail);
        // After the failed request the content stays hidden and the error view takes its place.
        assertEquals(View.GONE, detail.content().getVisibility());
        assertEquals(View.VISIBLE, detail.mEmptyLayout.getVisibility());
        assertEquals(detail.getString(R.string.load_data_error), detail.emptyText.getText().toString());

        // The id changes before the click so that the reload request carries the new value.
        AudioDetail.id = "201";
        detail.mEmptyLayout.findViewById(R.id.reload_btn).performClick();
        await(detail);
        assertEquals(View.VISIBLE, detail.content().getVisibility());
        assertEquals(View.GONE, detail.mEmptyLayout.getVisibility());
        assertEquals("每日一听：招生季的准备",
                ((TextView) detail.getToolbar().findViewById(R.id.toolbar_title)).getText().toString());
        // The loading dialog is dismissed once the successful response has been handled.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
