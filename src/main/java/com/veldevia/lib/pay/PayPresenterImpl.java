/*
 * Starts a payment through one of two SDKs, chosen by PayType. Alipay results come back
 * asynchronously and are posted on the default EventBus as EventPayResult events. WeChat Pay only
 * sends the request here, and no result is posted from this code. Both paths use
 * view.getContext(), so the view must still hold a live context when buy is called and when Alipay
 * finishes.
 */
package com.veldevia.lib.pay;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.veldevia.lib.R;
import com.veldevia.lib.pay.alipay.bean.PayResult;
import com.veldevia.lib.third.common.pay.bean.EventPayResult;
import com.veldevia.lib.third.common.pay.bean.OrderBean;
import com.veldevia.lib.third.common.pay.interfaces.IPayPresenter;
import com.veldevia.lib.third.common.pay.interfaces.IPayView;
import com.veldevia.lib.third.common.pay.interfaces.PayType;
import com.veldevia.lib.util.Utils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class PayPresenterImpl implements IPayPresenter {

    IPayView view;

    public PayPresenterImpl(IPayView view) {
        this.view = view;
    }

    /**
     * 购买
     */
    @Override
    public void buy(PayType type, OrderBean bean) {
        // Only ZHIFUBAO and WEIXIN are handled, and any other PayType does nothing.
        switch (type) {
            case ZHIFUBAO:
                startAlipayBuy(bean);
                break;
            case WEIXIN:
                startWxpayBuy(bean);
                break;
        }
    }

    /**
     * 开始微信购买
     */

    private void startWxpayBuy(OrderBean bean) {
        // Every field of the request is copied as-is from the server-built order, including its
        // signature, and nothing is signed on the device.
        PayReq req = new PayReq();
        //获取微信ID
        String wxId = Utils.getMetaValue(view.getContext(), "WX_APP_ID");
        //实例化微信支付API
        IWXAPI wxapi = WXAPIFactory.createWXAPI(view.getContext()
                .getApplicationContext(), wxId);
        req.appId = bean.getAppId();
        req.partnerId = bean.getPartnerId();
        req.prepayId = bean.getPrepayId();
        req.packageValue = bean.getPackage_();
        req.nonceStr = bean.getNonceStr();
        req.timeStamp = bean.getTimeStamp();
        req.sign = bean.getSign();
        // The app is registered under the manifest WX_APP_ID before sending, and the request's
        // appId comes from the order, so the two must match.
        wxapi.registerApp(wxId);
        //发起请求
        wxapi.sendReq(req);
    }

    private void startAlipayBuy(final OrderBean bean) {
        // payV2 blocks, so it runs in doInBackground and the result is handled on the main thread
        // in onPostExecute.
        new AsyncTask<String, Integer, Map<String, String>>() {

            @Override
            protected Map<String, String> doInBackground(String... params) {
                // The context is cast to Activity, so a non-Activity context would throw
                // ClassCastException here.
                PayTask alipay = new PayTask((Activity) view.getContext());
                Map<String, String> result = alipay.payV2(params[0], true);
                Log.i("msp", result.toString());
                return result;
            }

            @Override
            protected void onPostExecute(Map<String, String> result) {
                PayResult payResult = new PayResult(result);
                String resultStatus = payResult.getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {
                    Map<String, String> resultMap = new HashMap<>();
                    try {
                        // If the result JSON or any of the three keys is missing, the
                        // JSONException is caught and no event is posted at all, not even a
                        // failure.
                        JSONObject jsonObject = new JSONObject(payResult.getResult()).getJSONObject("alipay_trade_app_pay_response");
                        String trade_no = jsonObject.getString("trade_no");
                        String out_trade_no = jsonObject.getString("out_trade_no");
                        String seller_id = jsonObject.getString("seller_id");
                        resultMap.put("trade_no", trade_no);
                        resultMap.put("out_trade_no", out_trade_no);
                        resultMap.put("seller_id", seller_id);
                        // A status of 1 carries the three trade identifiers, while the failure
                        // paths below use -1 with a message string.
                        EventBus.getDefault().post(new EventPayResult(PayType.ZHIFUBAO, 1, resultMap));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // 判断resultStatus 为非"9000"则代表可能支付失败
                    // "8000"代表支付结果还在等待确认
                    if (TextUtils.equals(resultStatus, "8000")) {
                        EventBus.getDefault().post(new EventPayResult(PayType.ZHIFUBAO, -1, "支付结果确认中"));
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        EventBus.getDefault().post(new EventPayResult(PayType.ZHIFUBAO, -1, view.getContext().getString(R.string.pay_cancel)));
                    } else {
                        // 其他值就可以判断为支付失败
                        EventBus.getDefault().post(new EventPayResult(PayType.ZHIFUBAO, -1, view.getContext().getString(R.string.pay_fail)));
                    }
                }
            }
        }.execute(bean.getAlipaySign());
    }

}
