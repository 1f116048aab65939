/*
 * Immutable order data for AlipayWrapper. Its package-private fields are copied verbatim into the
 * quoted order string, with price going into total_fee.
 */
package com.quadelia.zys.support.alipay;

/**
 * What is bought: the order id, the subject and body shown by Alipay and the price in yuan.
 */
public class PayOrder {
    final String orderId;
    final String subject;
    final String body;
    final String price;

    public PayOrder(String orderId, String subject, String body, String price) {
        this.orderId = orderId;
        this.subject = subject;
        this.body = body;
        this.price = price;
    }
}
