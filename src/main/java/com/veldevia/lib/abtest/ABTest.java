/*
 * Holds the A/B test configuration as a process-wide singleton and reports which tests are active
 * at the current time of day. The full list comes from the network through getConfiguration, or
 * from mCallBack or setABTestSource. Each of these stores the list in ACache under CACHE_KEY and
 * then calls checkTest. checkTest rebuilds the active map and list from the full list, and reloads
 * the full list from the cache when the in-memory copy is empty. Every getter runs checkTest again
 * before it answers, so the time-of-day filter is applied on each read.
 */
package com.veldevia.lib.abtest;

import com.veldevia.base.rx.ResultException;
import com.veldevia.base.rx.SubscriberCallBack;
import com.veldevia.base.util.http.RetrofitUtils;
import com.veldevia.base.util.rx.RxAndroidUtil;
import com.veldevia.lib.abtest.api.ABTestApiService;
import com.veldevia.lib.abtest.bean.ABTestBean;
import com.veldevia.lib.base.application.BaseVeldeviaApplication;
import com.veldevia.lib.util.ACache;
import com.veldevia.lib.util.Utils;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ABTest {
    public static final String ARTICLE_DATA = "EXP_RECOMMENDATION_V2";
    public static final String ARTICLE_STYLE = "EXP_CELL_STYLE";
    public static final String ARTICLE_CATEGORY_DATA = "EXP_CATEGORY_REC";
    public static final String HOME_CATEGORY = "EXP_HOME_CATEGORY_CONTENT";
    /**
     * Volatile so the double-checked lock in getInstance never hands out a partly built instance.
     */
    private static volatile ABTest mInstance;
    private static final String CACHE_KEY = "veldevia_abtest";
    private ABTestApiService mApiService;
    /**
     * Active tests keyed by unique_id, replaced as a whole on each checkTest.
     */
    private Map<String, ABTestBean> mValidTestMap = new HashMap<>();
    private ArrayList<ABTestBean> mValidTestArray = new ArrayList<>();
    /**
     * The full list as last received or loaded from the cache, before any time filtering.
     */
    private ArrayList<ABTestBean> mAllTestArray = new ArrayList<>();

    public static ABTest getInstance() {
        if (mInstance == null) {
            synchronized (ABTest.class) {
                if (mInstance == null) {
                    mInstance = new ABTest();
                }
            }
        }
        return mInstance;
    }

    public ABTest() {
        mApiService = RetrofitUtils.getApiService(ABTestApiService.class);
    }

    /**
     * Fills new collections and assigns them at the end, so a map or list returned by an earlier
     * call is never changed afterwards.
     */
    public synchronized void checkTest() {
        Map<String, ABTestBean> validTestMap = new HashMap<>();
        ArrayList<ABTestBean> validTestArray = new ArrayList<>();
        if (Utils.isEmptyList(mAllTestArray)) {
            // When nothing is held in memory, for example right after a cold start, the list last
            // saved under CACHE_KEY is used instead.
            mAllTestArray = (ArrayList<ABTestBean>) ACache.get(BaseVeldeviaApplication.getContext()).getAsObject(CACHE_KEY);
        }
        if (!Utils.isEmptyList(mAllTestArray)) {
            for (int i = 0; i < mAllTestArray.size(); i++) {
                ABTestBean test = mAllTestArray.get(i);
                // isInvalid returns true while the current time lies inside one of the test's
                // effective periods, and only those tests are kept. If two tests share a
                // unique_id, both go into the list but the later one wins in the map.
                if (test.isInvalid()) {
                    validTestMap.put(test.getUnique_id(), test);
                    validTestArray.add(test);
                }
            }
        }
        mValidTestMap = validTestMap;
        mValidTestArray = validTestArray;
    }

    /**
     * Fetches on the schedulers from RxAndroidUtil, then caches the result and makes it current.
     * The error callback does nothing, so the previous configuration stays in use.
     */
    public void getConfiguration()
    {
        mApiService.getABTestConfiguration()
                .compose(RxAndroidUtil.applySchedulers())
                .subscribe(new SubscriberCallBack<ArrayList<ABTestBean>>() {
                    @Override
                    public void onNext(ArrayList<ABTestBean> test) {
                        super.onNext(test);
                        ACache.get(BaseVeldeviaApplication.getContext()).put(CACHE_KEY, test);
                        mAllTestArray = test;
                        checkTest();
                    }

                    @Override
                    public void onError(ResultException e) {

                    }
                });
    }

    /**
     * Returns the bare request without schedulers or caching; a caller that subscribes with
     * mCallBack gets the same caching and filtering as getConfiguration.
     */
    public Flowable getConfigurationFlowable() {
        return mApiService.getABTestConfiguration();
    }

    public SubscriberCallBack mCallBack = new SubscriberCallBack<ArrayList<ABTestBean>>() {
        @Override
        public void onNext(ArrayList<ABTestBean> test) {
            super.onNext(test);
            setABTestSource(test);
        }

        @Override
        public void onError(ResultException e) {

        }
    };

    /**
     * Caching comes first, so a later cold start can rebuild the same tests through checkTest.
     */
    public void setABTestSource(ArrayList<ABTestBean> arrayList) {
        ACache.get(BaseVeldeviaApplication.getContext()).put(CACHE_KEY, arrayList);
        mAllTestArray = arrayList;
        checkTest();
    }

    /**
     * Returns null when no test with this key is active at the moment of the call.
     */
    public synchronized ABTestBean getABTest(String key)
    {
        checkTest();
        return mValidTestMap.get(key);
    }

    /**
     * Returns the current map; the next checkTest call builds a new one in its place.
     */
    public synchronized Map<String,ABTestBean> getValidTestMap(){
        checkTest();
        return mValidTestMap;
    }

    /**
     * Gives the same tests as getValidTestMap, in the order of the full list, and keeps
     * duplicates.
     */
    public synchronized ArrayList<ABTestBean> getValidTest(){
        checkTest();
        return mValidTestArray;
    }

}
