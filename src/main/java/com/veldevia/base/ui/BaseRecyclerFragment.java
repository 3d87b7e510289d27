/*
 * Base fragment for a paged list screen that works like its activity counterpart: init wires
 * pull-to-refresh and load-more to one loading routine, onLoadMore. That routine asks for page
 * page+1, zips the subclass's list request with two optional extra requests that run only on the
 * first page, and passes results to onHttpSuccess and onHttpSuccessFirstPageSource. The fields
 * page and hasNextPage are shared: onRefresh resets page to 0 and calculatePage overwrites both
 * from each response. A first-page network result is written to ACache under cacheKey whatever
 * needCache returns, and with needCache on it is read back once, before the first network load.
 * onHttpFinished clears every spinner after either completion or error.
 */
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

public abstract class BaseRecyclerFragment<T> extends BaseFragment implements LoadMoreRecyclerView.ILoadListener, SwipeRefreshLayout.OnRefreshListener {

    protected BaseLoadMoreAdapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    /**
     * Page number last reported by the server, 0 before any load; the next request asks for page +
     * 1.
     */
    protected int page = 0;
    protected boolean hasNextPage = false;
    /**
     * Consumed only by the first load that prepends cached data, so cached data is shown at most
     * once per instance.
     */
    AtomicBoolean isFirstRequest = new AtomicBoolean(true);
    protected LoadMoreRecyclerView mRecyclerView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;


    @Override
    protected void init() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) getViewById(com.veldevia.base.R.id.swipe_refresh);
        mRecyclerView = (LoadMoreRecyclerView) getViewById(com.veldevia.base.R.id.recycler);
        // 解决原来Item闪动问题,动画去除就好了
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mAdapter = getAdapter();
        mLayoutManager = getLayoutManager();
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        customSwipeRefreshLayout();
        // With autoRefresh on, data loads as soon as the views are bound, with the spinner already
        // shown.
        if (autoRefresh()) {
            startRefresh();
        }
    }

    public void startRefresh() {
        // Posting to the main looper makes the spinner update and the request start on the UI
        // thread, after the current message finishes.
        new Handler(Looper.getMainLooper()).post(() -> {
            mSwipeRefreshLayout.setRefreshing(true);
            onRefresh();
        });
    }

    protected boolean needCache() {//是否需要本地缓存
        return false;
    }

    protected boolean autoRefresh() {
        return true;
    }

    protected String cacheKey() {//本地缓存的key值,默认就是类名
        return getClass().getName();
    }

    protected void customSwipeRefreshLayout() {

    }

    /**
     * Sent as rn, the requested page size.
     */
    protected int getPageCount() {
        return 20;
    }


    protected abstract BaseLoadMoreAdapter getAdapter();

    protected abstract Map<String, String> getParams();

    protected abstract Flowable getFlowable(Map<String, String> params);


    /**
     * Emits Integer 0, which the zip combiner drops as no extra data, so an override must emit a
     * non-Integer for its value to reach onHttpSuccessFirstPageSource; zip also waits on this
     * source, so an empty override yields no result at all.
     */
    protected Flowable getFlowable2() {
        return Flowable.just(0);
    }

    protected Flowable getFlowable3() {
        return Flowable.just(0);
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }


    @Override
    public void onRefresh() {
        // With page at 0, the request asks for pn=1 and includes both extra sources.
        page = 0;
        mAdapter.setFooterVisibility(false);
        onLoadMore();
    }


    @Override
    public void onLoadMore() {
        Map<String, String> params = getParams();
        if (null == params) {
            params = new HashMap<>();
        }
        // Pages are one-based here: after page 2 has loaded, this sends pn=3.
        params.put("pn", String.valueOf(page + 1));
        params.put("rn", String.valueOf(getPageCount()));
        Flowable flowableCache = null;
        if (needCache()) {
            // Reads the list stored by an earlier first-page load; when nothing is stored it only
            // completes, so concat goes straight on to the network.
            flowableCache = Flowable.<ArrayList>create(emitter -> {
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
                    // The flag makes onHttpSuccess turn load-more off while cached data is on
                    // screen.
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
                page == 0 ? getFlowable3() : Flowable.just(0), new Function3<Object, Object, Object, ArrayList>() {
                    @Override
                    public ArrayList apply(@NonNull Object object, @NonNull Object object2, @NonNull Object object3) throws Exception {
                        // Index 0 is always the main response, then each non-Integer extra in
                        // order; with only getFlowable2 overridden the list is [main, extra2].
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
                            // A server page below 2 marks the first page; this write does not
                            // depend on needCache.
                            if (responseBody.getPage().getPage() < 2) {
                                ACache.get(mContext).put(cacheKey(), arrayList);
                            }
                        }
                    }
                });

        Flowable flowable;
        // The cache runs first only when needCache is on, this is a first-page request and the
        // flag is still set; compareAndSet comes last, so short-circuiting keeps the flag until
        // all other conditions hold.
        if (needCache() && (page + 1) < 2 && flowableCache != null && isFirstRequest.compareAndSet(true, false)) {
            flowable = Flowable.concat(flowableCache, flowableHttp);
        } else {
            flowable = flowableHttp;
        }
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
                        // For a ResponseBody, page has just been updated by onHttpSuccess, so this
                        // tests the page that was received; for a plain List page keeps its
                        // earlier value.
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
            if (rb.isCache()) {
                hasNextPage = false;
            }
            // Page 1 replaces the adapter contents, including cached rows; later pages append.
            if (page == 1) {
                mAdapter.setDatas(rb.getList(), hasNextPage);
            } else {
                mAdapter.addDatas(rb.getList(), hasNextPage);
            }
        } else if (t instanceof List) {
            // A plain List replaces the data with no paging, leaving page and hasNextPage
            // unchanged.
            mAdapter.setData((List) t);
        }
        mAdapter.notifyDataSetChanged();
    }

    public void calculatePage(ResponseBody rb) {
        page = rb.getPage().getPage(); // 当前页数
        int total = rb.getPage().getTotal(); // 总数量
        int pageCount = rb.getPage().getPageCount(); //每页多少
        // More pages remain while the rows counted so far are below the total: page 3 with
        // pageCount 20 against total 61 gives 60 < 61, true; against total 60 it gives false.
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
        // Clears every loading indicator, whichever gesture started the load.
        mAdapter.setLoading(false);
        mSwipeRefreshLayout.setRefreshing(false);
        mRecyclerView.setLoadingMore(false);
    }


}
