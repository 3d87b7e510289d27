/*
 * Tests the paging list fragment, hosted in a bare activity. A keyword with no results shows the
 * empty view with the configured text and a reload button. Changing the keyword and clicking
 * reload loads a first page of two, and calling onLoadMore loads the second. AudioSearch reuses
 * the activity test's adapter class and list endpoint. getParams reads the keyword at every
 * request, so changing the field before the reload click changes the query.
 */
package com.veldevia.lib.base.ui.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.veldevia.base.application.BaseApplication;
import com.veldevia.base.ui.BaseLoadMoreAdapter;
import com.veldevia.base.util.http.ResponseBody;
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

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import io.reactivex.Flowable;

@RunWith(RobolectricTestRunner.class)
public class BaseVeldeviaRecyclerFragmentTest {

    /** Audio search results, two a page, with an empty state. */
    public static class AudioSearch extends BaseVeldeviaRecyclerFragment<ResponseBody<MediaBean>> {
        /**
         * Set before the fragment is added and again before reload; getParams reads it each time
         * it is called.
         */
        String keyword;
        /**
         * Kept in a field, and returned by getAdapter, so the test reads its counts on the very
         * adapter the fragment uses.
         */
        final BaseVeldeviaRecyclerActivityTest.Adapter adapter = new BaseVeldeviaRecyclerActivityTest.Adapter();

        @Override
        protected int layoutRes() {
            return com.veldevia.app.R.layout.activity_everydaymedia_list;
        }

        @Override
        protected BaseLoadMoreAdapter getAdapter() {
            return adapter;
        }

        @Override
        protected Map<String, String> getParams() {
            Map<String, String> params = new HashMap<>();
            params.put("keyword", keyword);
            return params;
        }

        @Override
        protected Flowable getFlowable(Map<String, String> params) {
            // Uses the activity test's list endpoint, which sends the keyword entry as a query
            // parameter.
            return RetrofitUtils.getApiService(BaseVeldeviaRecyclerActivityTest.AudioApi.class).getMediaList(params);
        }

        @Override
        protected int getPageCount() {
            return 2;
        }

        @Override
        protected int emptyImageRes() {
            return R.mipmap.empty_layout_error_icon;
        }

        @Override
        protected int emptyTextRes() {
            return R.string.empty;
        }

        @Override
        protected boolean showReloadBtnWhenEmpty() {
            // Asks for a reload button on the empty view as well; the assertion below checks that
            // it is visible.
            return true;
        }
    }

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void client() {
        BaseApplication.mContext = RuntimeEnvironment.getApplication();
        RetrofitUtils.getInstance().init(OkHttpUtils.getInstance().getOkHttpClient());
    }

    /**
     * Unlike the activity test's version, this loop ends silently when 10 seconds pass, so a
     * timeout shows up only as a failed assertion afterwards. It then advances the looper by 200
     * ms so delayed view updates run.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void emptyFirstPageShowsTheEmptyViewThenPagesAfterReload() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AudioSearch search = new AudioSearch();
        search.keyword = "没有这样的音频";
        // commitNow attaches the fragment at once, so its view exists for getViewById on the next
        // line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, search).commitNow();
        View swipe = search.getViewById(R.id.swipe_refresh);

        // The empty text shows that the stub server returned no items for this keyword.
        await(() -> search.mEmptyLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, swipe.getVisibility());
        assertEquals(search.getString(R.string.empty), search.emptyText.getText().toString());
        // Visible because showReloadBtnWhenEmpty returns true.
        assertEquals(View.VISIBLE, search.reloadBtn.getVisibility());

        search.keyword = "每日一听";
        search.reloadBtn.performClick();
        await(() -> search.adapter.getCount() == 2);
        assertEquals(View.VISIBLE, swipe.getVisibility());
        assertEquals(View.GONE, search.mEmptyLayout.getVisibility());
        // Two items plus the load-more footer give 3.
        assertEquals(3, search.adapter.getItemCount());

        // Calling onLoadMore directly requests page 2 without scrolling.
        search.onLoadMore();
        await(() -> search.adapter.getCount() == 4);
        // Four items plus the footer give 5, because the footer stays while more pages remain.
        assertEquals(5, search.adapter.getItemCount());
    }
}
