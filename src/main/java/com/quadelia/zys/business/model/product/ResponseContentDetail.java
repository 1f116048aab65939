/*
 * Content detail reply wrapping one ContentEntity in imagetext.
 */
package com.quadelia.zys.business.model.product;

import com.quadelia.zys.business.model.ResponseBase;

public class ResponseContentDetail extends ResponseBase {

    public ContentEntity imagetext;
}
