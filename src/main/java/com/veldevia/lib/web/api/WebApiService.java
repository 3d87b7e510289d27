/*
 * Declares a Retrofit GET call that reports a share, sending the given map as query parameters and
 * streaming back an untyped map.
 */
package com.veldevia.lib.web.api;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface WebApiService {
    //分享有礼 +积分接口
    @GET("api/user/interact/share")
    Flowable<Map> addScoreAfterShare(@QueryMap Map<String, String> params);
}
