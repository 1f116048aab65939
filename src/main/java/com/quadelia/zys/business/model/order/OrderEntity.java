/*
 * One row of the record list. getAmount formats fen as yuan, so payamount 990 gives "￥9.90";
 * getDate and getTime format createtime with Joda patterns.
 */
package com.quadelia.zys.business.model.order;

import org.joda.time.DateTime;

/**
 * One exchange order of the user's records.
 */
public class OrderEntity {

    public long orderid;

    public String showtext;

    public int payamount;

    public DateTime createtime;

    public String getDate() {
        return createtime.toString("yyyy-MM-dd");
    }

    public String getTitle() {
        return showtext;
    }

    public String getAmount() {
        return String.format("￥%.2f", payamount / 100.0);
    }

    public String getTime() {
        return createtime.toString("HH:mm");
    }
}
