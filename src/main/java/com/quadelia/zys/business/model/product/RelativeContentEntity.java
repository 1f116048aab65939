/*
 * Lesson row inside a content's relateimagetexts. Its int flags count as true only when 1, and
 * needPay holds for ispay 1 with hasbuy other than 1.
 */
package com.quadelia.zys.business.model.product;

import org.joda.time.DateTime;

/**
 * A lesson related to a content.
 */
public class RelativeContentEntity {

    public long id;

    public String title;

    public DateTime updatetime;

    public int imagetextclass;

    public int ispay;

    public int hasbuy;

    public boolean isPay() {
        return ispay == 1;
    }

    public boolean hasBuy() {
        return hasbuy == 1;
    }

    public boolean needPay() {
        return isPay() && !hasBuy();
    }
}
