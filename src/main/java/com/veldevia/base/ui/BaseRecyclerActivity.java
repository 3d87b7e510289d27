package com.veldevia.base.ui;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;

import com.veldevia.base.rx.ResultException;
import com.veldevia.base.rx.SubscriberCallBack;
import com.veldevia.base.util.http.ResponseBody;
import com.veldevia.base.util.rx.RxAndroidUtil;
import com.veldevia.base.widget.pull.LoadMoreRecyclerView;
import com.veldevia.lib.util.ACache;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Pages a list through LoadMoreRecyclerView and SwipeRefreshLayout. page is the last page number
 * the server reported, or 0 before any result, and each request asks for page + 1.
 */
public abstract class BaseRecyclerActivity<T> extends BaseActivity implements LoadMoreRecyclerView.ILoadListener, SwipeRefreshLayout.OnRefreshListener {

    public           BaseLoadMoreAdapter       mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    protected int page                   = 0;
    protected boolean hasNextPage              = false;
    AtomicBoolean     isFirstRequest           = new AtomicBoolean(true);
    protected LoadMoreRecyclerView mRecyclerView;
    protected SwipeRefreshLayout   mSwipeRefreshLayout;

    @Override
    protected void init() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(com.veldevia.base.R.id.swipe_refresh);
        mRecyclerView = (LoadMoreRecyclerView) findViewById(com.veldevia.base.R.id.recycler);
        // 解决原来Item闪动问题,动画去除就好了
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mAdapter = getAdapter();
        mLayoutManager = getLayoutManager();
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        customSwipeRefreshLayout();
        if (autoRefresh()) {
            startRefresh();
        }
    }

    public void startRefresh() {
        // Posting delays the first load until init has returned. setRefreshing is needed because
        // calling onRefresh directly does not show the spinner.
        new Handler(Looper.getMainLooper()).post(() -> {
            mSwipeRefreshLayout.setRefreshing(true);
            onRefresh();
        });
    }

    protected boolean needCache() {
        return false;
    }

    protected boolean autoRefresh() {
        return true;
    }

    protected String cacheKey() {
        return getClass().getName();
    }

    protected void customSwipeRefreshLayout() {

    }

    protected int getPageCount() {
        return 20;
    }


    protected abstract BaseLoadMoreAdapter getAdapter();

    protected abstract Map<String, String> getRequestParams();

    protected abstract Flowable<T> getFlowable(Map<String, String> params);


    /**
     * The default emits an Integer, which the zip step drops, so nothing extra reaches
     * onHttpSuccessFirstPageSource. An override that emits an Integer is dropped the same way.
     */
    protected Flowable getFlowable2() {
        return Flowable.just(0);
    }

    protected Flowable getFlowable3() {
        return Flowable.just(0);
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes the next request ask for pn=1 and include the getFlowable2/3
        // sources.
        page = 0;
        mAdapter.setFooterVisibility(false);
        onLoadMore();
    }


    @Override
    public void onLoadMore() {
        Map<String, String> params = getRequestParams();
        if (null == params) {
            params = new HashMap<>();
        }
        // pn counts from 1, so page 0 asks for page 1.
        params.put("pn", String.valueOf(page + 1));
        params.put("rn", String.valueOf(getPageCount()));
        Flowable flowableCache = null;
        if (needCache()) {
            flowableCache = Flowable.<ArrayList>create(emitter -> {
                // This is null when nothing is stored under cacheKey(). The cache source then
                // completes empty and only the HTTP result arrives.
                ArrayList cacheBean = (ArrayList) ACache.get(mContext).getAsObject(cacheKey());
                if (cacheBean != null) {
                    emitter.onNext(cacheBean);
                }
                emitter.onComplete();
            }, BackpressureStrategy.BUFFER).doOnNext(new Consumer<ArrayList>() {
                @Override
                public void accept(@NonNull ArrayList bean) throws Exception {
                    //本地缓存
                    Object object = bean.get(0);
                    // Marks cached data so that onHttpSuccess turns off paging for it.
                    if (object instanceof ResponseBody) {
                        ((ResponseBody) object).setCache(true);
                    }
                }
            });
        }

        // http
        Flowable flowableHttp = Flowable.zip(
                getFlowable(params),
                page == 0 ? getFlowable2() : Flowable.just(0),
                page == 0 ? getFlowable3() : Flowable.just(0),
                new Function3<Object, Object, Object, ArrayList>() {
                    // zip emits once per set of items, and the Integer sources emit one item each,
                    // so only the first item of getFlowable(params) is used. Index 0 is always the
                    // list data, and extra results follow from index 1.
                    @Override
                    public ArrayList apply(@NonNull Object object, @NonNull Object object2, @NonNull Object object3) throws Exception {
                        ArrayList arrayList = new ArrayList();
                        // 列表数据
                        arrayList.add(object);

                        // 非列表数据
                        if (!(object2 instanceof Integer)) {
                            arrayList.add(object2);
                        }
                        if (!(object3 instanceof Integer)) {
                            arrayList.add(object3);
                        }
                        return arrayList;
                    }
                })
                .doOnNext(new Consumer<ArrayList>() {
                    @Override
                    public void accept(@NonNull ArrayList arrayList) throws Exception {
                        //缓存第一页到本地
                        Object object = arrayList.get(0);
                        if (object instanceof ResponseBody) {
                            ResponseBody responseBody = (ResponseBody) object;
                            // Only server page 1 is stored, with its extra results, so a cached
                            // list replays like a first-page response.
                            if (responseBody.getPage().getPage() < 2) {
                                ACache.get(mContext).put(cacheKey(), arrayList);
                            }
                        }
                    }
                });

        Flowable flowable;
        // compareAndSet stays last so the flag is used up only when the cache is actually
        // prepended. The cache shows at most once per instance, before the first HTTP result.
        if (needCache() && (page + 1) < 2 && flowableCache != null && isFirstRequest.compareAndSet(true, false)) {
            flowable = Flowable.concat(flowableCache, flowableHttp);
        } else {
            flowable = flowableHttp;
        }
        // With the cache prepended, onNext can run twice: cached data first, then fresh data
        // replacing it.
        flowable.compose(RxAndroidUtil.applySchedulers())
                .subscribe(new SubscriberCallBack<ArrayList>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        onHttpStart();
                    }

                    @Override
                    public void onNext(ArrayList arrayList) {
                        super.onNext(arrayList);
                        //先处理数据
                        onHttpSuccess((T) arrayList.get(0));
                        // calculatePage has just set page, so this holds for the first page. It
                        // also holds when the item is not a ResponseBody and page was left
                        // unchanged.
                        if (page < 2) {
                            for (int i = 1; i < arrayList.size(); i++) {
                                onHttpSuccessFirstPageSource(arrayList.get(i));
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        onHttpFinished();
                    }

                    // Errors also end in onHttpFinished, so the spinner and loading flags are
                    // reset either way.
                    @Override
                    public void onError(ResultException e) {
                        super.onError(e);
                        onHttpError(e);
                        onHttpFinished();
                    }
                });
    }

    public void onHttpStart() {
        mAdapter.setLoading(true);
    }

    public void onHttpSuccess(T t) {
        if (t instanceof ResponseBody) {
            ResponseBody rb = (ResponseBody) t;
            calculatePage(rb);
            // Cached data may be stale, so no load-more is offered until the network result
            // arrives.
            if (rb.isCache()) {
                hasNextPage = false;
            }
            // Page 1 replaces the adapter contents, and later pages append.
            if (page == 1) {
                mAdapter.setDatas(rb.getList(), hasNextPage);
            } else {
                mAdapter.addDatas(rb.getList(), hasNextPage);
            }
        } else if (t instanceof List) {
            mAdapter.setData((List) t);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Example: page 2, 20 per page and a total of 45 give 40 < 45, so there is a next page. Page 3
     * gives 60, so there is none. This uses the server's page size, not getPageCount().
     */
    public void calculatePage(ResponseBody rb) {
        page = rb.getPage().getPage(); // 当前页数
        int total = rb.getPage().getTotal(); // 总数量
        int pageCount = rb.getPage().getPageCount(); //每页多少
        hasNextPage = page * pageCount < total;
    }


    public void onHttpFinished() {
        stopRefresh();
    }

    public void onHttpError(ResultException e) {

    }

    public void onHttpSuccessFirstPageSource(Object object) {

    }

    public void stopRefresh() {
        mAdapter.setLoading(false);
        mSwipeRefreshLayout.setRefreshing(false);
        mRecyclerView.setLoadingMore(false);
    }
}
