package com.veldevia.lib.bbs.api;

import com.veldevia.lib.bbs.bean.ReplyBean;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * @describe 社区接口api
 */

public interface BBSApiService {

    /**
     * 检测回复授权
     */
    @GET("api/forum/post/checkauth")
    Flowable<Map<String, String>> checkReplyAuth();

    /**
     * 回复话题
     */
    @POST("api/forum/post/create")
    Flowable<ReplyBean> replyTopic(@QueryMap Map<String, String> mParams);


    /**
     * 举报话题
     */
    @POST("api/forum/util/report")
    Flowable<Map<String, String>> reportTopic(@QueryMap Map<String, String> mParams);
}
