/*
 * Tags a payment request and its EventPayResult with the channel used.
 */
package com.veldevia.lib.third.common.pay.interfaces;

public enum PayType {
    WEIXIN,
    ZHIFUBAO
}
