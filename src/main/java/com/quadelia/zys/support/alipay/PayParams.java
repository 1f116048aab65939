/*
 * Immutable Alipay settings read by buildOrderInfo; a null sign is treated like an empty one.
 */
package com.quadelia.zys.support.alipay;

/**
 * Where Alipay reports the payment (notifyUrl) and the order's signature; an empty sign leaves
 * the order unsigned.
 */
public class PayParams {
    final String notifyUrl;
    final String sign;

    public PayParams(String notifyUrl, String sign) {
        this.notifyUrl = notifyUrl;
        this.sign = sign;
    }
}
