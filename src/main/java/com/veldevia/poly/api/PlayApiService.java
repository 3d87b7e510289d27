/*
 * Declares the POST call that records course progress, sending auth id, chapter id, a status code
 * and a time length as query parameters rather than as a body.
 */
package com.veldevia.poly.api;

import com.veldevia.base.util.http.CallBackResult;

import io.reactivex.Flowable;

import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PlayApiService {
    /**
     * Under Retrofit, the leading slash resolves the path against the base URL's host and drops
     * any path part of the base URL.
     */
    @POST("/api/product/course/progress")
    Flowable<CallBackResult> uploadVideoStatus(@Query("auth_id") String auth_id,
                                               @Query("chapter_id") String chapter_id,
                                               @Query("status") int status,
                                               @Query("timelength") int timelength);
}
