/*
 * Exercises the paging list screen against the stub server. The first page fails on an empty list
 * and shows the error view; reloading loads pages of two, scrolling to the footer loads each
 * following page, and the last page has no footer. It also checks the back-to-top button and
 * pull-to-refresh. A second test shows that a cached first page stays on screen when a later
 * start's request fails. The static failing flag decides whether getFlowable returns a delayed
 * error or the real request; it is shared by both tests, so each test sets it before building an
 * activity.
 */
package com.veldevia.lib.base.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldevia.base.application.BaseApplication;
import com.veldevia.base.rx.ResultException;
import com.veldevia.base.ui.BaseLoadMoreAdapter;
import com.veldevia.base.ui.BaseRecyclerHolder;
import com.veldevia.base.util.http.ResponseBody;
import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.base.widget.pull.LoadMoreRecyclerView;
import com.veldevia.base.widget.pull.swipe.SwipeRefreshLayout;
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
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import io.reactivex.Flowable;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

@RunWith(RobolectricTestRunner.class)
public class BaseVeldeviaRecyclerActivityTest {

    /**
     * Retrofit description of the list endpoint; every entry of the map passed to getFlowable is
     * sent as a query parameter.
     */
    interface AudioApi {
        @GET("api/content/audio/list")
        Flowable<ResponseBody<MediaBean>> getMediaList(@QueryMap Map<String, String> params);
    }

    /** Tall rows, so that a few of them scroll past two screens. */
    static class Row extends BaseRecyclerHolder<MediaBean> {
        /**
         * The whole row is a plain TextView built in code, with no inflation.
         */
        Row(ViewGroup parent) {
            super(new TextView(parent.getContext()));
            // The fixed 800-pixel height keeps rows tall, so each 10000-pixel scroll below runs
            // past every loaded row and reaches the footer.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 800));
        }

        @Override
        public void onBind(MediaBean bean) {
            ((TextView) itemView).setText(bean.getTitle());
        }
    }

    static class Adapter extends BaseLoadMoreAdapter<MediaBean, Row> {
        @Override
        public Row onCreate(ViewGroup parent, int viewType) {
            // Each holder builds its own view, so viewType is not used.
            return new Row(parent);
        }

        @Override
        public void onBind(Row holder, int position, MediaBean item) {
            holder.onBind(item);
        }
    }

    /** Audio list, two a page; the server fails while failing is set. */
    public static class AudioList extends BaseVeldeviaRecyclerActivity<ResponseBody<MediaBean>> {
        /**
         * Read on every call to getFlowable, so flipping it between requests switches between
         * failure and success; being static, it carries over between tests.
         */
        static boolean failing;

        @Override
        protected int layoutRes() {
            return com.veldevia.app.R.layout.activity_everydaymedia_list;
        }

        @Override
        protected BaseLoadMoreAdapter getAdapter() {
            return new Adapter();
        }

        @Override
        protected Map<String, String> getRequestParams() {
            return new HashMap<>();
        }

        @Override
        protected Flowable<ResponseBody<MediaBean>> getFlowable(Map<String, String> params) {
            // Checked at each request, so clearing failing before the reload click sends that
            // request to the stub server.
            if (failing) {
                // a failing network answers late, after the cached page is on screen
                return Flowable.<ResponseBody<MediaBean>>error(new ResultException(500, "服务器错误"))
                        .delaySubscription(300, TimeUnit.MILLISECONDS);
            }
            return RetrofitUtils.getApiService(AudioApi.class).getMediaList(params);
        }

        @Override
        protected int getPageCount() {
            // Two items a page: with five items on the server, the counts awaited below go 2, then
            // 4, then 5.
            return 2;
        }
    }

    /** The same list, keeping its first page for the next start. */
    public static class CachedAudioList extends AudioList {
        @Override
        protected boolean needCache() {
            // Only this subclass turns caching on, so plain AudioList starts never read a cached
            // page.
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
     * Sleeps 20 ms and idles the main looper between checks, and fails after 10 seconds. Once the
     * condition holds, it advances the looper by another 200 ms so that view updates posted with a
     * delay run before the assertions.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void pagesRefreshesShowsErrorAndGoesBackToTop() throws Exception {
        // Set before the build, because setup already makes the first request.
        AudioList.failing = true;
        AudioList list = Robolectric.buildActivity(AudioList.class).setup().get();
        SwipeRefreshLayout swipe = list.findViewById(R.id.swipe_refresh);
        LoadMoreRecyclerView recycler = list.findViewById(R.id.recycler);

        // page 1 fails on an empty list: the error view with its reload button
        await(() -> !swipe.isRefreshing());
        // With nothing loaded, the failure hides the swipe layout and shows the empty layout in
        // its place.
        assertEquals(View.GONE, swipe.getVisibility());
        assertEquals(View.VISIBLE, list.mEmptyLayout.getVisibility());
        assertEquals(list.getString(R.string.load_data_error), list.emptyText.getText().toString());

        // reload: page 1 of 5 items, with the load-more footer
        AudioList.failing = false;
        list.mEmptyLayout.findViewById(R.id.reload_btn).performClick();
        // getCount counts data items only.
        await(() -> list.mAdapter.getCount() == 2);
        assertEquals(View.VISIBLE, swipe.getVisibility());
        assertEquals(View.GONE, list.mEmptyLayout.getVisibility());
        // getItemCount adds the load-more footer row: 2 items plus the footer give 3.
        assertEquals(3, list.mAdapter.getItemCount());

        // scrolling down to the footer loads pages 2 and 3; the last has no footer
        recycler.scrollBy(0, 10000);
        // The first scroll reaches the footer, which requests page 2; the second scroll then
        // requests page 3.
        await(() -> list.mAdapter.getCount() == 4);
        recycler.scrollBy(0, 10000);
        await(() -> list.mAdapter.getCount() == 5);
        // After the third page getItemCount equals getCount, so the footer row is gone.
        assertEquals(5, list.mAdapter.getItemCount());

        // far down, the back-to-top button shows and brings the list back to its first row
        recycler.scrollBy(0, 10000);
        // Idling lets the scroll handling update the back-to-top button before its visibility is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup parent = (ViewGroup) swipe.getParent();
        // The button is taken as the last child of the swipe layout's parent, so it must be the
        // last view added there.
        View fab = parent.getChildAt(parent.getChildCount() - 1);
        assertTrue(fab instanceof ImageView);
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        // One second of looper time for the scroll back to the top to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, ((LinearLayoutManager) recycler.getLayoutManager()).findFirstVisibleItemPosition());

        // pull to refresh starts again from page 1
        list.onRefresh();
        // After a refresh the count drops from 5 back to 2, so the list is refilled from page 1
        // alone.
        await(() -> list.mAdapter.getCount() == 2);
        assertEquals(3, list.mAdapter.getItemCount());
        // The refresh indicator stops once page 1 has loaded.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void aCachedFirstPageShowsWhenTheServerFails() throws Exception {
        // The first start succeeds, and because needCache is true its first page is kept.
        AudioList.failing = false;
        CachedAudioList first = Robolectric.buildActivity(CachedAudioList.class).setup().get();
        await(() -> first.mAdapter.getCount() == 2);

        AudioList.failing = true;
        // The second start fails only after 300 ms, by which time the cached page is on screen.
        CachedAudioList again = Robolectric.buildActivity(CachedAudioList.class).setup().get();
        SwipeRefreshLayout swipe = again.findViewById(R.id.swipe_refresh);
        await(() -> !swipe.isRefreshing());
        assertEquals(2, again.mAdapter.getCount());
        // With the cached page shown and the request failed, getItemCount equals getCount, so
        // there is no footer row.
        assertEquals(2, again.mAdapter.getItemCount());
        assertEquals(View.VISIBLE, swipe.getVisibility());
        // The failure leaves the cached list visible instead of switching to the error view.
        assertEquals(View.GONE, again.mEmptyLayout.getVisibility());
    }
}
