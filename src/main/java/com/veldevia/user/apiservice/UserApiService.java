package com.veldevia.user.apiservice;

import com.veldevia.dao.user.UserBean;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

/**
 * 描述：用户module中api请求的service
 */
public interface UserApiService {

    /**
     * 发送注册验证码，获取手机短信验证码
     *
     * @param cellPhone 手机号
     */
    @POST("api/user/signup/sendsms")
    Flowable<Map<String, String>> sendSms(@QueryMap Map<String, String> cellPhone);

    /**
     * 第二次注册
     */
    @POST("api/user/signup/mobilereg/v2")
    Flowable<UserBean> registerSecond(@QueryMap Map<String, String> params);

    /**
     * 第三次注册
     */
    @POST("api/user/profile/update")
    Flowable<UserBean> registerThird(@QueryMap Map<String, String> params);

    /**
     * 第三次注册（带图片）
     */
    @Multipart
    @POST("api/user/profile/update")
    Flowable<UserBean> registerThird(@QueryMap Map<String, String> params, @Part MultipartBody.Part imgFile);

    /**
     * 上传自定义每日签名图片
     *
     * @param imgFile
     */
    @Multipart
    @POST("api/user/profile/custompic")
    Flowable<Map<String, String>> uploadCustomDaySignImg(@Part MultipartBody.Part imgFile);

    /**
     * 上传每日签名图片
     *
     * @param imgFile
     */
    @Multipart
    @POST("api/user/profile/signaturepic")
    Flowable<Map<String, String>> uploadDaySignImg(@Part MultipartBody.Part imgFile);

    /**
     * 删除每日签名已上传图片
     */
    @POST("api/user/profile/delsignaturepic")
    Flowable<Object> deleteDaySignPic();

    /**
     * 获取用户信息
     */
    @GET("api/user/profile/getdetail")
    Flowable<UserBean> getUserInfo();

    /**
     * 注册时验证邀请码
     *
     * @param vcode
     */
    @POST("api/user/invitation/use")
    Flowable<Object> regSendVcode(@QueryMap Map<String, String> vcode);

    /**
     * 手机号登陆
     *
     * @param mobile_pass
     */
    @POST("api/user/signin/mobilelogin")
    Flowable<UserBean> login(@QueryMap Map<String, String> mobile_pass);

    /**
     * qq登录
     *
     * @param login_info
     */
    @POST("api/user/signin/qqlogin")
    Flowable<UserBean> loginQQ(@QueryMap Map<String, String> login_info);

    /**
     * 微信登录
     *
     * @param wxLogin
     */
    @POST("api/user/signin/weixinFogin")
    Flowable<UserBean> loginWX(@QueryMap Map<String, String> wxLogin);

    /**
     * 忘记密码
     *
     * @param reset
     */
    @POST("api/user/forgot/resetbymobile")
    Flowable<UserBean> forgetPassword(@QueryMap Map<String, String> reset);

    /**
     * QQ注册
     *
     * @param login_info
     */
    @POST("api/user/signup/qqreg/v2")
    Flowable<Object> qqReg(@QueryMap Map<String, String> login_info);

    /**
     * 微信注册
     *
     * @param wxLogin
     */
    @POST("api/user/signup/weixinreg/v2")
    Flowable<Object> weixinReg(@QueryMap Map<String, String> wxLogin);


    /**
     * 注册
     *
     * @param mobile_name_vcode_pass
     */
    @POST("api/user/signup/mobilereg")
    Flowable<UserBean> register(@QueryMap Map<String, String> mobile_name_vcode_pass);

    /**
     * 获取修改手机动态码
     *
     * @param vcode_mode
     */
    @POST("api/user/bind/sendsms")
    Flowable<Map<String, String>> sendBindSms(@QueryMap Map<String, String> vcode_mode);

    /**
     * 绑定手机
     *
     * @param vcode_mode
     */
    @POST("api/user/bind/dobind")
    Flowable<UserBean> bindPhone(@QueryMap Map<String, String> vcode_mode);

    /**
     * 获取忘记密码时的短信验证码
     *
     * @param mobile
     */
    @POST("api/user/forgot/sendsms")
    Flowable<Map<String, String>> sendForgetSms(@QueryMap Map<String, String> mobile);

    /**
     * 获取第三方登录验证码
     *
     * @param mobile
     */
    @POST("api/user/oauth/sendsms")
    Flowable<Map<String, String>> sendOAuthSms(@QueryMap Map<String, String> mobile);
}
