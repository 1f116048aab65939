/*
 * Request body carrying a prepayid, as found in ResponseCreateExchangeOrder.WeiXinEntity.
 */
package com.quadelia.zys.business.model.order;

import com.quadelia.zys.business.model.RequestBase;

public class RequestWeiXinPay extends RequestBase {

    public String prepayid;
}
