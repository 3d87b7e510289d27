package com.veldevia.lib.abtest.api;

import com.veldevia.lib.abtest.bean.ABTestBean;

import io.reactivex.Flowable;

import java.util.ArrayList;

import retrofit2.http.GET;

public interface ABTestApiService {

    /**
     * Returns every plan; filtering by time happens in ABTest.checkTest.
     */
    @GET("api/common/abtestplan/v2")
    Flowable<ArrayList<ABTestBean>> getABTestConfiguration();
}
