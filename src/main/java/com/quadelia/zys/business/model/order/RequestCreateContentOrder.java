/*
 * Order request for the contents in bimgtexts, with the total and the currency to pay.
 */
package com.quadelia.zys.business.model.order;

import com.quadelia.zys.business.model.RequestBase;

import java.util.List;

public class RequestCreateContentOrder extends RequestBase {

    public List<ChildContent> bimgtexts;

    public double paytotalamount;

    public int paycurrency;
}
