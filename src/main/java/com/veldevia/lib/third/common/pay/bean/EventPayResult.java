/*
 * Carries the outcome of a payment back to the caller: a result code, the pay type, and either an
 * error text or the platform's key-value callback data. Each constructor sets only one of error
 * and result, so the other starts null until its setter is called.
 */
package com.veldevia.lib.third.common.pay.bean;

import com.veldevia.lib.third.common.pay.interfaces.PayType;

import java.io.Serializable;
import java.util.Map;

/**
 * Describe: 支付宝和微信支付的回调集合。
 */

public class EventPayResult implements Serializable {
    /**
     * 成功
     */
    public static final int PAY_RESULT_SUCCESS = 1;
    /**
     * 出错
     */
    public static final int PAY_RESULT_ERROR = -1;
    /**
     * 支付成功 或 失败
     */
    int resultCode;
    /**
     * 错误描述
     */
    String error;
    /**
     * 支付平台回调的数据集
     */
    Map<String, String> result;

    /**
     * Which PayType produced this result; every constructor sets it.
     */
    PayType mPayType;

    /**
     * Failure form: error is kept and result stays null.
     */
    public EventPayResult(PayType payType, int resultCode, String error) {
        this.resultCode = resultCode;
        this.error = error;
        this.mPayType = payType;
    }

    /**
     * Bare form: both error and result stay null, so callers must null-check them.
     */
    public EventPayResult(PayType payType, int resultCode) {
        this.resultCode = resultCode;
        this.mPayType = payType;
    }

    /**
     * Success form: the platform map is stored as given and error stays null.
     */
    public EventPayResult(PayType payType, int resultCode, Map<String, String> result) {
        this.resultCode = resultCode;
        this.result = result;
        this.mPayType = payType;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public int getResultCode() {
        return resultCode;
    }

    /**
     * Any int is accepted; nothing limits it to PAY_RESULT_SUCCESS or PAY_RESULT_ERROR.
     */
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public Map<String, String> getResult() {
        return result;
    }

    public void setResult(Map<String, String> result) {
        this.result = result;
    }

    public PayType getPayType() {
        return mPayType;
    }

    public void setPayType(PayType payType) {
        this.mPayType = payType;
    }
}
