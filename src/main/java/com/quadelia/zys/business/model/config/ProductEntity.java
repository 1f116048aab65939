/*
 * Product list entry. getPrice divides fen by 100.0, so payamount 1250 gives 12.5; getDescription
 * returns showtext unchanged.
 */
package com.quadelia.zys.business.model.config;

/**
 * An exchange product: a bean pack (ordertype 1) or the membership (ordertype 0). Amounts in fen.
 */
public class ProductEntity {

    public int ordertype;

    public int yimoneycount;

    public int payamount;

    public int paycurrency;

    public String showtext;

    public double getPrice() {
        return payamount / 100.0;
    }

    public String getDescription() {
        return showtext;
    }
}
