/*
 * A plain holder for a pay order the server sends back as JSON. Gson fills the fields by
 * reflection, since the class has no setters or constructor that sets them. Being Serializable, an
 * order can be put into a Bundle or Intent extra.
 */
package com.veldevia.lib.third.common.pay.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A pay order from the server: the WeChat pay request's fields, or the signed Alipay order.
 */
public class OrderBean implements Serializable {

    private String appId;
    private String partnerId;
    private String prepayId;
    /**
     * "package" is a Java keyword, so the field is named package_ and this annotation maps it to
     * the JSON key "package".
     */
    @SerializedName("package")
    private String package_;
    private String nonceStr;
    private String timeStamp;
    private String sign;
    /**
     * Unlike the fields above, which are separate parts of one request, this holds the complete
     * signed order text in a single string.
     */
    private String alipaySign;

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackage_() {
        return package_;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }

    public String getAlipaySign() {
        return alipaySign;
    }
}
