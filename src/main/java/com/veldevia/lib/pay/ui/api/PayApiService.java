/*
 * Retrofit declaration of the trade endpoints: creating, cancelling and confirming course and
 * annual VIP orders, fetching payment-channel order objects for Alipay and WeChat Pay, and
 * listing, adding, updating, deleting or defaulting delivery addresses. Each method returns an
 * RxJava Flowable that runs its HTTP request when subscribed. All arguments travel as URL query
 * parameters, including on POST calls. Order-level calls take the order id returned by the buy
 * endpoints.
 */
package com.veldevia.lib.pay.ui.api;

import com.veldevia.base.util.http.ResponseBody;
import com.veldevia.lib.base.bean.address.AddressBean;
import com.veldevia.lib.pay.ui.bean.MyOrderBean;
import com.veldevia.lib.third.common.pay.bean.OrderBean;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface PayApiService {


    //获取购买线上课程订单
    @GET("api/trade/course/buy")
    Flowable<MyOrderBean> getOnLineCourseOrder(@Query("course_id") String courseId);

    //获取购买年度vip的订单
    @POST("api/trade/annualvip/buy")
    Flowable<MyOrderBean> getVipOrder();

    //取消购买线上课程订单
    @GET("api/trade/course/cancel")
    Flowable<Object> cancelOnlineCourseOrder(@Query("order_id") String order_id);

    //发送支付宝支付结果给服务器确认
    @POST("api/trade/payment/alipaycheck")
    Flowable<MyOrderBean> sendAlipayPayResultToServer(@Query("order_id") String order_id);

    //取消购买年度vip的订单
    @GET("api/trade/annualvip/cancel")
    Flowable<Object> cancelVipOrder(@Query("order_id") String order_id);

    //获取支付宝支付订单对象
    @GET("api/trade/payment/alipay")
    Flowable<OrderBean> getAlipayOrder(@Query("order_id") String order_id, @Query("address_id") String address_id);

    //获取微信支付订单对象
    @GET("api/trade/payment/wxpay")
    Flowable<OrderBean> getWXOrder(@Query("order_id") String order_id, @Query("address_id") String address_id);

    //发送微信支付的结果给服务器来确认
    @POST("api/trade/payment/wxpaycheck")
    Flowable<MyOrderBean> sendWXPayResultToServer(@Query("order_id") String order_id);

    //更换订单的收货地址
    @GET("api/trade/order/changeaddress")
    Flowable<Object> changeOrderAddress(@Query("order_id") String order_id, @Query("address_id") String address_id);

    //获取地址列表
    @GET("api/trade/address/list")
    Flowable<ResponseBody<AddressBean>> getAddressList(@QueryMap Map<String, String> options);


    //把某个地址设置为默认地址
    @POST("api/trade/address/setdefault")
    Flowable<Object> setAddressDefault(@Query("id") String id);

    //删除地址
    @POST("api/trade/address/delete")
    Flowable<Object> deleteAddress(@Query("id") String id);

    //更新地址
    @POST("api/trade/address/update")
    Flowable<AddressBean> updateAddress(@QueryMap Map<String, String> options);

    //添加新地址
    @POST("api/trade/address/add")
    Flowable<AddressBean> addAddress(@QueryMap Map<String, String> options);
}
