/*
 * Declares two Retrofit POST calls, to the dofav and unfav paths, each sending an id and an
 * integer type as query parameters.
 */
package com.veldevia.lib.base.api;

import io.reactivex.Flowable;

import retrofit2.http.POST;
import retrofit2.http.Query;

public interface VeldeviaBaseApiService {
    @POST("api/content/favorite/dofav")
    Flowable<Object> collectArticleById(@Query("id") String id, @Query("type") int type);

    @POST("api/content/favorite/unfav")
    Flowable<Object> unCollectArticleById(@Query("id") String id, @Query("type") int type);
}
