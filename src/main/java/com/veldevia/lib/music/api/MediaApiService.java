package com.veldevia.lib.music.api;

import com.veldevia.base.util.http.ResponseBody;
import com.veldevia.lib.base.bean.MediaBean;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The audio endpoints: listen count, detail, the paged list (also searched by keyword) and the
 * points for a share.
 */
public interface MediaApiService {

    @GET("api/content/audio/listen")
    Flowable<Object> listenMedia(@Query("id") String id);

    @GET("api/content/audio/detail")
    Flowable<MediaBean> getMediaDetail(@Query("id") String id);

    /**
     * Parameters: pn (page, from 1), sort ("0" or "1") and, for a search, keyword.
     */
    @GET("api/content/audio/list")
    Flowable<ResponseBody<MediaBean>> getMediaList(@QueryMap Map<String, String> params);

    @GET("api/user/interact/share")
    Flowable<Map> addScoreAfterShare(@QueryMap Map<String, String> params);
}
