/*
 * Reply to an exchange order. It holds the order id, the amount in fen, and provider data in
 * alipay or wechatpay, either of which stays null when absent from the JSON.
 */
package com.quadelia.zys.business.model.order;

import com.quadelia.zys.business.model.ResponseBase;

/**
 * The created order, with the data that the chosen payment provider needs.
 */
public class ResponseCreateExchangeOrder extends ResponseBase {

    public long orderid;

    public int payamount;

    public AlipayEntity alipay;

    public WeiXinEntity wechatpay;

    /**
     * Formats fen as yuan with two decimals, so payamount 1999 gives "19.99".
     */
    public String getPrice() {
        return String.format("%.2f", payamount / 100.0);
    }

    public static class AlipayEntity {

        public String notify;
    }

    public static class WeiXinEntity {

        public String partnerId;

        public String prepayId;

        public String packageValue;

        public String nonceStr;

        public String timeStamp;

        public String sign;
    }
}
