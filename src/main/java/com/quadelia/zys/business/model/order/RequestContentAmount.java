/*
 * Request body naming a content by imgtextid, with buytype, for the amount query.
 */
package com.quadelia.zys.business.model.order;

import com.quadelia.zys.business.model.RequestBase;

public class RequestContentAmount extends RequestBase {

    public long imgtextid;

    public int buytype;
}
