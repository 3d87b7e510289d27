/*
 * Declares Retrofit endpoints for the app's backend, each returning an RxJava Flowable that emits
 * the decoded response. Paged or list results come wrapped in ResponseBody, while several calls
 * decode into an untyped Map or Object. Every argument travels as a URL query parameter, even on
 * POST, so no request body is ever sent.
 */
package com.veldevia.app.apiservice;

import com.veldevia.app.beans.AdBean;
import com.veldevia.app.beans.ArticleBean;
import com.veldevia.app.beans.BuyVideoBean;
import com.veldevia.app.beans.DaySignBean;
import com.veldevia.app.beans.ExchangeHistoryBean;
import com.veldevia.app.beans.KeywordTagBean;
import com.veldevia.app.beans.LiveShowActiveBean;
import com.veldevia.app.beans.ReplyArticleBean;
import com.veldevia.app.beans.VersionBean;
import com.veldevia.base.util.http.ResponseBody;
import com.veldevia.lib.base.bean.UserDiscountCheckBean;
import com.veldevia.lib.base.eventbus.HomeSpecialBean;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface VeldeviaApiService {

    /**
     * Each map entry becomes one query parameter, and Retrofit rejects a null key or value in a
     * QueryMap.
     */
    @GET("api/content/search/main")
    Flowable<ResponseBody<ArticleBean>> search(@QueryMap Map<String, String> params);

    /**
     * The code goes in the URL query string, not the POST body.
     */
    @POST("api/user/exchange/exchangeCode")
    Flowable<ExchangeHistoryBean> doExchange(@Query("code") String queryString);

    @GET("api/user/exchange/exchangeRecord")
    Flowable<ResponseBody<ExchangeHistoryBean>> getExchangeHistoryList(@QueryMap Map<String, String> params);

    /**
     * A raw Map response means callers read fields by key with no compile-time typing.
     */
    @POST("api/user/interact/sendattachment")
    Flowable<Map> sendEmail(@Query("email") String email, @Query("id") String id);

    /**
     * Same shape as sendEmail, but the id is sent under the lesson_id key.
     */
    @POST("api/school/lesson/sendattachment")
    Flowable<Map> sendLivingEmail(@Query("email") String email, @Query("lesson_id") String id);

    @POST("api/content/comment/create")
    Flowable<ReplyArticleBean> replyArticle(@QueryMap Map<String, String> params);

    @GET("api/content/document/list")
    Flowable<ResponseBody<ArticleBean>> getCategoryArticleList(@QueryMap Map<String, String> params);

    /**
     * The like, unlike and blank calls share one id parameter and differ only by path.
     */
    @GET("api/content/like/dolike")
    Flowable<Object> articleLike(@Query("id") String id);

    @GET("api/content/like/unlike")
    Flowable<Object> articleUnlike(@Query("id") String id);

    @GET("api/content/like/blank")
    Flowable<Object> articleBlank(@Query("id") String id);

    @GET("api/user/other/getlatestversion")
    Flowable<VersionBean> checkVersion();

    /**
     * The sign value is forwarded unchanged as a query parameter.
     */
    @POST("api/task/watchliveshow/v2")
    Flowable<Map> watchLiveCallBack(@Query("sign") String sign);

    @GET("api/user/profile/signature/v2")
    Flowable<DaySignBean> signature();

    /**
     * 签到加积分
     *
     * @param type
     * @param taskId
     */
    @GET("api/task/receive")
    Flowable<DaySignBean> signSocre(@Query("task_type") int type,
                                    @Query("task_id") int taskId);

    @POST("api/user/signout/main")
    Flowable<Object> exit();

    /**
     * With a leading slash, Retrofit resolves this path from the host root, dropping any path
     * segments of the base URL.
     */
    @GET("/api/common/homepromo")
    Flowable<HomeSpecialBean> getHomePopupWindow();

    /**
     * 获取课程列表的优惠券
     */
    @GET("api/promo/coursediscount2017/getcouponforlist/v1")
    Flowable<UserDiscountCheckBean> checkCourseListDiscount();

    /**
     * 获取直播的优惠券
     *
     * @param id
     */
    @POST("api/promo/coursediscount2017/getcouponforliveshow/v1")
    Flowable<UserDiscountCheckBean> checkLivingDiscount(@Query("id") String id);

    /**
     * @param addScore 加分参数
     */
    @GET("api/user/interact/share")
    Flowable<Map> addScoreAfterShare(@QueryMap Map<String, String> addScore);

    /**
     * Takes no parameters and decodes directly into AdBean.
     */
    @GET("api/common/startadvertise")
    Flowable<AdBean> getWelcomentAD();

    /**
     * Decodes a bare JSON array into an ArrayList rather than a ResponseBody wrapper.
     */
    @GET("api/content/search/hotkeywords")
    Flowable<ArrayList<KeywordTagBean>> getHotWords();


    /**
     * 订阅直播
     *
     * @param liveShowId
     */
    @POST("api/content/liveshow/subscribe")
    Flowable<Object> subscribeLiveShow(@Query("id") String liveShowId);

    /**
     * 直播间的行为打点事件
     *
     * @param liveShowId
     */
    @POST("api/content/liveshow/watch")
    Flowable<Object> trackLiveWatchEvent(@Query("id") String liveShowId);

    /**
     * A parameterless POST, so the request carries neither query nor body.
     */
    @POST("api/content/liveshow/guider")
    Flowable<LiveShowActiveBean> getLiveShowActive();

    /**
     * 购买视频
     *
     * @param videoId
     */
    @GET("api/user/interact/authvideo/v2")
    Flowable<BuyVideoBean> buyPolyVideo(@Query("id") String videoId);

    /**
     * switchOFF and switchON are paired parameterless POSTs returning raw maps.
     */
    @POST("api/user/pushtoken/switchoff")
    Flowable<Map> switchOFF();

    @POST("api/user/pushtoken/switchon/v2")
    Flowable<Map> switchON();
}
