/*
 * Content order reply; it carries only the inherited code and msg.
 */
package com.quadelia.zys.business.model.order;

import com.quadelia.zys.business.model.ResponseBase;

public class ResponseCreateContentOrder extends ResponseBase {
}
