/*
 * Declares course-related HTTP endpoints for Retrofit, each returning an RxJava Flowable that
 * emits the parsed response body. Single values go in as @Query parameters and grouped ones as a
 * @QueryMap, so even the POST methods here carry their arguments in the URL rather than in a
 * request body. Paths without a leading slash are resolved relative to the base URL, while paths
 * that start with "/" are resolved from the host root.
 */
package com.veldevia.lib.course.api;

import com.veldevia.base.util.http.ResponseBody;
import com.veldevia.lib.base.bean.UserDiscountCheckBean;
import com.veldevia.lib.base.bean.course.CourseScheduleBean;
import com.veldevia.lib.course.bean.CourseBean;
import com.veldevia.lib.course.bean.CourseEvaluateBean;
import com.veldevia.lib.course.bean.CourseEvaluateBeanResponseBody;
import com.veldevia.lib.course.bean.EvaluateBean;
import com.veldevia.lib.course.ui.course.my.bean.LiveDetailBean;
import com.veldevia.lib.course.ui.course.my.bean.MyCourseListResponseBody;
import com.veldevia.lib.course.ui.course.my.pc.bean.TurnPC;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 课程相关的请求api
 */
public interface CourseApiService {

    /**
     * 课程详情
     *
     * @param id 课程id
     * @return 课程详情数据
     */
    @GET("api/school/course/detail")
    Flowable<CourseBean> getCourseDetail(@Query("id") String id);

    /**
     * 课程列表
     *
     * @param params 课程列表的请求参数
     * @return 课程数据列表
     */
    @GET("api/school/course/list")
    Flowable<ResponseBody<CourseBean>> getHomeCourseList(@QueryMap Map<String, String> params);

    /**
     * 获取我的学习页课程列表
     *
     * @param params 请求参数
     * @return 我的学习页课程列表
     */
    @GET("api/school/course/mylist")
    Flowable<MyCourseListResponseBody<CourseBean>> getMyCourseList(@QueryMap Map<String, String> params);

    /**
     * 我的学习页课程详情
     *
     * @param id 课程id
     * @return 我的学习页课程详情
     */
    @GET("api/school/course/mydetail")
    Flowable<CourseBean> getMyCourseDetail(@Query("id") String id);

    /**
     * 会员 付费课程详情
     */
    @GET("api/annualvip/course/detail")
    Flowable<CourseBean> getCourseDetailNew(@QueryMap Map<String, String> params);

    /**
     * 产品课程详情
     *
     * @param params 请求参数
     * @return 课程详情数据
     */
    @GET("api/product/course/detail")
    Flowable<CourseBean> getProductDetail(@QueryMap Map<String, String> params);


    /**
     * 课程目录接口
     */
    @POST("api/annualvip/course/lesson/catalog")
    Flowable<ResponseBody<CourseScheduleBean>> getCourseSchedule(@Query("course_id") String courseId);

    /**
     * 课程目录接口
     */
    @GET("api/product/course/catalog")
    Flowable<ResponseBody<CourseScheduleBean>> getProductCourseSchedule(@Query("auth_id") String courseId);

    /**
     * 课节评价检查
     */
    @POST("api/school/review/check")
    Flowable<Map<String, Object>> checkEvaluate(@Query("lesson_id") String lessonId);

    /**
     * 老师评价列表
     */
    @GET("api/school/review/listbyteacher")
    Flowable<ResponseBody<EvaluateBean>> teacherEvaluateList(@QueryMap Map<String, String> params);

    /**
     * 课程课节详情
     *
     * @param lesson_id 课节ID
     */
    @GET("api/school/lesson/watchvideo")
    Flowable<LiveDetailBean> getLivingDetail(@Query("lesson_id") String lesson_id);

    /**
     * Fetches a list of reviews for a course from the given query parameters, wrapped in a
     * course-specific response body type.
     */
    @GET("api/annualvip/course/listreview")
    Flowable<CourseEvaluateBeanResponseBody<CourseEvaluateBean>> courseEvaluateList(@QueryMap Map<String, String> params);

    /**
     * Fetches course detail for the "zhiku" section from the given query parameters.
     */
    @GET("api/zhiku/course/detail")
    Flowable<CourseBean> getZhikuCourseDetail(@QueryMap Map<String, String> params);

    /**
     * Because of the leading slash, this path is resolved from the host root; course_id goes in
     * the query string even though the method is POST.
     */
    @POST("/api/zhiku/course/catalog")
    Flowable<ResponseBody<CourseScheduleBean>> getZhikuCourseSchedule(@Query("course_id") String courseId);

    /**
     * Takes no parameters and maps the reply onto TurnPC; the leading slash again anchors the path
     * at the host root.
     */
    @GET("/api/school/course/howpc")
    Flowable<TurnPC> getTurnPC();

    /**
     * The reply is kept as a loose string-to-object map, so callers read its fields by key; the
     * lesson or show id is sent as the "id" query parameter.
     */
    @GET("api/user/interact/authliveshow")
    Flowable<Map<String,Object>> buyGenseeVideo(@Query("id")String id);

    /**
     * 课程优惠券检查
     */
    @POST("/api/promo/coursediscount2017/getcouponforcourse/v1")
    Flowable<UserDiscountCheckBean> checkOnlineCourseDetailDiscount(@Query("course_id") String id);

}
