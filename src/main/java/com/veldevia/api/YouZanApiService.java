/*
 * Retrofit endpoint fetching a YouZan login token as a string map.
 */
package com.veldevia.api;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.GET;

public interface YouZanApiService {
    @GET("api/shop/youzan/user/logintoken")
    Flowable<Map<String, String>> getYouZanToken();
}
