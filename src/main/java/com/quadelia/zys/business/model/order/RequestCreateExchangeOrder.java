/*
 * Exchange order request; its fields mirror ProductEntity's ordertype, payamount, paycurrency and
 * yimoneycount, plus paytype.
 */
package com.quadelia.zys.business.model.order;

import com.quadelia.zys.business.model.RequestBase;

public class RequestCreateExchangeOrder extends RequestBase {

    public int paytype;

    public int ordertype;

    public int payamount;

    public int paycurrency;

    public int yimoneycount;
}
